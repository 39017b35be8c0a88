/*
 * String keys for cached task values; KEY_INSTALL_TIME_PREFIX gets the task id appended, as
 * AppCheckAction does when it reads a task's install time.
 */
package com.yj.zbsdk.core.floating;

public class AsoKeys {
    /**
     * 当前任务步骤
     */
    public static final String KEY_STEP = "aso_key_step";
    /**
     * 任务结束标志
     */
    public static final String KEY_TASK_IS_END = "aso_key_task_is_end";
    /**
     * 任务安装软件_更新时间
     */
    public static final String KEY_INSTALL_TIME_PREFIX = "aso_install_time_";

    /**
     * 标识是否已经请求过悬浮窗权限
     */
    public static final String KEY_HAS_REQUEST_FLOATING = "aso_key_has_request_floating";
}
