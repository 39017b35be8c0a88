/*
 * Numbers every task step with a distinct int, handed out in declaration order from one shared
 * counter while the class initializes. StepInfo.of pairs these numbers with a message, as
 * AppCheckAction does when it reports its stages. The values come from a method call rather than
 * compile-time constants, so classes that use them read them at run time instead of inlining them.
 * @Keep keeps the class and each constant from being removed or renamed by code shrinking.
 */
package com.yj.zbsdk.core.floating;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 记录任务步骤ID
 */
@Keep
public class AsoStepID {
    /**
     * Starts at -1, and getAndIncrement returns the value before adding one, so ERROR is -1,
     * REQUEST_USAGE 0, REQUEST_USAGE_SUCCESS 1, and the 49 constants run from -1 to 47. Java runs
     * static initializers in textual order, so this field must stay above every constant that
     * calls get.
     */
    private static final AtomicInteger count = new AtomicInteger(-1);
    /**
     * 错误
     */
    @Keep
    public static final int ERROR = get();
    /**
     * 请求使用权限
     */
    @Keep
    public static final int REQUEST_USAGE = get();
    /**
     * 获取使用权限成功
     */
    @Keep
    public static final int REQUEST_USAGE_SUCCESS = get();
    /**
     * 请求悬浮窗权限
     */
    @Keep
    public static final int REQUEST_FLOATING = get();
    /**
     * 获取悬浮窗权限成功
     */
    @Keep
    public static final int REQUEST_FLOATING_SUCCESS = get();
    /**
     * 请求SD卡读取权限
     */
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE = get();
    /**
     * SD卡读取权限申请成功
     */
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE_SUCCESS = get();
    /**
     * 申请任务
     */
    @Keep
    public static final int APPLY_TASK = get();
    /**
     * 申请任务成功
     */
    @Keep
    public static final int APPLY_TASK_SUCCESS = get();
    /**
     * 推送任务状态失败
     */
    @Keep
    public static final int PUSH_TASK_STATE_FAILURE = get();
    /**
     * 检查目标应用运行的条件
     */
    @Keep
    public static final int CHECK_TARGET_APP_RUNNING_CONDITION = get();
    /**
     * 当前处在应用中
     */
    @Keep
    public static final int IS_IN_CURRENT = get();
    /**
     * 目标应用正在运行中
     */
    @Keep
    public static final int TARGET_APP_IS_RUNNING = get();
    /**
     * 开始推送应用运行中的进度
     */
    @Keep
    public static final int START_PUSH_APP_RUNNING_STEP = get();
    /**
     * 推送应用运行中进度完成
     */
    @Keep
    public static final int PUSH_APP_RUNNING_STEP_SUCCESS = get();
    /**
     * 统计应用运行的时间
     */
    @Keep
    public static final int COUNT_APP_RUNNING_TIME = get();
    /**
     * 应用运行完成
     */
    @Keep
    public static final int APP_RUNNING_COMPLETE = get();
    /**
     * 检查应用商店安装任务的条件
     */
    @Keep
    public static final int CHECK_APP_STORE_INSTALL_CONDITION = get();
    /**
     * 下载安应用商店
     */
    @Keep
    public static final int DOWNLOAD_APP_STORE = get();
    /**
     * 应用商店下载成功
     */
    @Keep
    public static final int DOWNLOAD_APP_STORE_SUCCESS = get();
    /**
     * 开始安装应用商店
     */
    @Keep
    public static final int START_INSTALL_APP_STORE = get();
    /**
     * 应用商店安装成功
     */
    @Keep
    public static final int INSTALL_APP_STORE_SUCCESS = get();
    /**
     * 开始推送应用商店的进度
     */
    @Keep
    public static final int START_PUSH_APP_STORE_RUNNING = get();
    /**
     * 推送应用商店的进度成功
     */
    @Keep
    public static final int PUSH_APP_STORE_RUNNING_SUCCESS = get();
    /**
     * 检查应用商店运行的条件
     */
    @Keep
    public static final int CHECK_APP_STORE_RUNNING_CONDITION = get();
    /**
     * 启动应用商店
     */
    @Keep
    public static final int LAUNCH_APP_STORE = get();
    /**
     * 应用商店正在运行中
     */
    @Keep
    public static final int APP_STORE_RUNNING = get();
    /**
     * 检查任务软件安装的条件
     */
    @Keep
    public static final int CHECK_TARGET_APP_INSTALL_CONDITION = get();
    /**
     * 目标应用已安装
     */
    @Keep
    public static final int TARGET_APP_INSTALLED = get();
    /**
     * 开始推送目标应用的下载的进度
     */
    @Keep
    public static final int START_PUSH_TARGET_APP_DOWNLOAD_STEP = get();
    /**
     * 推送目标应用下载进度状态成功
     */
    @Keep
    public static final int PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS = get();
    /**
     * 开始推送目标应用的安装进度
     */
    @Keep
    public static final int START_PUSH_TARGET_APP_INSTALLED = get();
    /**
     * 推送目标应用安装进度成功
     */
    @Keep
    public static final int PUSH_TARGET_APP_INSTALLED_SUCCESS = get();
    /**
     * 卸载目标应用
     */
    @Keep
    public static final int UNINSTALL_TARGET_APP = get();
    /**
     * 卸载目标应用成功
     */
    @Keep
    public static final int UNINSTALL_TARGET_APP_SUCCESS = get();
    /**
     * 允许提交截图
     */
    @Keep
    public static final int ENABLE_UPLOAD_CAPTURE = get();
    /**
     * 禁止提交截图
     */
    @Keep
    public static final int DISABLE_UPLOAD_CAPTURE = get();
    /**
     * 压缩截图
     */
    @Keep
    public static final int COMPRESS_CAPTURE = get();
    /**
     * 压缩截图成功
     */
    @Keep
    public static final int COMPRESS_CAPTURE_SUCCESS = get();
    /**
     * 压缩截图失败
     */
    @Keep
    public static final int COMPRESS_CAPTURE_FAILURE = get();
    /**
     * 开始推送截图上传的进度
     */
    @Keep
    public static final int START_PUSH_CAPTURE_STEP = get();
    /**
     * 推送截图上传的进度成功
     */
    @Keep
    public static final int PUSH_CAPTURE_STEP_SUCCESS = get();
    /**
     * 推送截图上传的进度失败
     */
    @Keep
    public static final int PUSH_CAPTURE_STEP_FAILURE = get();
    /**
     * 上传截图成功
     */
    @Keep
    public static final int UPLOAD_CAPTURE_SUCCESS = get();
    /**
     * 上传截图失败
     */
    @Keep
    public static final int UPLOAD_CAPTURE_FAILURE = get();
    /**
     * 开始推送完成的进度
     */
    @Keep
    public static final int START_PUSH_COMPLETE = get();
    /**
     * 推送完成进度成功
     */
    @Keep
    public static final int PUSH_COMPLETE_SUCCESS = get();
    /**
     * 推送完成进度失败
     */
    @Keep
    public static final int PUSH_COMPLETE_FAILURE = get();
    /**
     * 直接完成任务,不需要截图
     */
    @Keep
    public static final int DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE = get();

    /**
     * Each call returns the next unused number. Inserting, removing or reordering a constant
     * shifts every later value; CHECK_TARGET_APP_INSTALL_CONDITION is 26 and UNINSTALL_TARGET_APP
     * 32 only because of their positions, so a number saved under one ordering maps to a different
     * step under another.
     */
    private static int get() {
        // The atomic counter would keep values distinct even across threads, though class
        // initialization already runs once under the JVM's lock.
        return count.getAndIncrement();
    }
}
