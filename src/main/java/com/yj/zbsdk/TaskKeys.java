/*
 * Holds the string keys that screens and tasks share: event keys, action names and default task-id
 * keys. A sender and its receiver have to use the same value; RefreshListCacheTask, for example,
 * posts ASO_LIST_REFRESH_KEY and CPA_LIST_REFRESH_KEY through EventBus. The package-private
 * constants near the end repeat some public values exactly. DEFAULT_ASO_TASK_ID_LIST_LEGACY equals
 * DEFAULT_ASO_TASK_ID_LIST, and ASO_TASK_LIST_ACTION_INTERNAL equals ASO_TASK_LIST_ACTION, so the
 * two names in each pair are interchangeable as keys.
 */
package com.yj.zbsdk;

/**
 * 保存事件键
 */
public class TaskKeys {
    /**
     * 默认的 ASO 任务id
     */
    public static final String DEFAULT_ASO_TASK_ID_LIST = "DEFAULT_TASK_ID_ASO_LIST";

    /**
     * 默认的 CPA 任务id
     */
    public static final String DEFAULT_CPA_TASK_ID_LIST = "DEFAULT_TASK_ID_CPA_LIST";

    /**
     * 赚宝任务列表 action
     */
    public static final String ZB_TASK_LIST_ACTION = "GET_ZB_TASK_LIST";

    /**
     * Separate action for the my-task list; its value differs from the general list action only by
     * the 'MY_' segment.
     */
    public static final String ZB_MY_TASK_LIST_ACTION = "GET_ZB_MY_TASK_LIST";

    /**
     * 赚宝任务详情 action
     */
    public final static String ZB_TASK_DETAILS_ACTION = "GET_ZB_TASK_DETAILS";

    /**
     * aso id 任务详情 action
     */
    public final static String ASO_TASK_DETAILS_ACTION = "GET_ASO_TASK_DETAILS";

    /**
     * 刷新 myTask 数据
     */
    public static final String MYTASK_AUDITING_LIST_REFRESH_KEY = "MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY";
    /**
     * One refresh key per my-task list state (auditing, complete, fail), each with a distinct
     * value so posting one never matches the others.
     */
    public static final String MYTASK_COMPLETE_LIST_REFRESH_KEY = "MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY";
    public static final String MYTASK_FAIL_LIST_REFRESH_KEY = "MYTASK_FAIL_LIST_REFRESH_RESULT_KEY";

    /**
     * ASO 任务列表 action
     */
    public final static String ASO_TASK_LIST_ACTION = "GET_ASO_TASK_LIST";

    /**
     * 截图示例页面 事件
     */
    public static final String SCREENSHOT_EXAMPLE_PAGE_KEY = "SCREENSHOT_EXAMPLE_PAGE";

    /**
     * 我的任务页面 事件
     */
    public static final String MYTASK_PAGE_KEY = "MYTASK_PAGE";

    /**
     * Page keys for the combined ASO and CPA screen and for the CPA-only screen.
     */
    public static final String ASO_AND_CPA_TASK_PAGE_KEY = "ASO_AND_CPA_TASK_PAGE";

    public static final String CPA_TASK_PAGE_KEY = "CPA_TASK_PAGE";

    /**
     * Screenshot display keys, one for ASO tasks and one for CPA tasks.
     */
    public static final String ASO_SCREENSHOT_SHOW_KEY = "ASO_SCREENSHOT_SHOW";

    public static final String CPA_SCREENSHOT_SHOW_KEY = "CPA_SCREENSHOT_SHOW";

    /**
     * 更新界面进度条事件
     */
    public static final String UPDATE_PROGRESS_BAR_KEY = "UPDATE_PROGRESS_BAR";

    /**
     * Sign-in counterpart of UPDATE_PROGRESS_BAR_KEY with its own value, so sign-in progress
     * updates do not share a key with ordinary task progress.
     */
    public static final String SIGN_UPDATE_PROGRESS_BAR_KEY = "SIGN_UPDATE_PROGRESS_BAR";

    public static final String PROGRESS_BAR_STATE_KEY = "PROGRESS_BAR_STATE";

    /**
     * State keys for task, verification code and the two task links, each distinct.
     */
    public static final String TASK_STATE_KEY = "TASK_STATE";

    public static final String TASK_CODE_STATE_KEY = "TASK_CODE_STATE";

    public static final String TASK_LINK_STATE1_KEY = "TASK_LINK_STATE1";

    public static final String TASK_LINK_STATE2_KEY = "TASK_LINK_STATE2";

    /**
     * One key per kind of CPA submission: phone here, identities and other just below.
     */
    public static final String CPA_SUBMIT_PHONE_KEY = "CPA_SUBMIT_PhONE";

    public static final String ZB_DETAILS_REFRESH_KEY = "ZB_TASK_DETAILS_REFRESH_KEY";

    public static final String CPA_SUBMIT_IDENTITIES_KEY = "CPA_SUBMIT_IDENTITIES";

    public static final String CPA_SUBMIT_OTHER_KEY = "CPA_SUBMIT_OTHER";

    /**
     * Refresh keys for the ZB list, home, payment and shared trial-VIP screens.
     */
    public static final String ZB_LIST_REFRESH_KEY = "ZB_LIST_REFRESH_KEY";

    public static final String ZB_HOME_REFRESH_KEY = "ZB_HOME_REFRESH_KEY";

    public static final String ZB_PAY_REFRESH_KEY = "ZB_PAY_REFRESH_KEY";

    public static final String ZB_SHARE_TRY_VIP_REFRESH_KEY = "ZB_SHARE_TRY_VIP_REFRESH_KEY";

    public final static String ZB_GET_TASK_HOME_FRAGMENT_KEY = "ZB_GET_TASK_HOME_FRAGMENT";

    /**
     * Package-private, unlike its neighbours, so only code in com.yj.zbsdk can name it.
     */
    final static String ASO_HOME_TASK_LIST_KEY = "ASO_HOME_TASK_LIST";

    public final static String ASO_HOME_TASK_DETAILS_KEY = "ASO_HOME_TASK_DETAILS";

    public final static String ZB_MOBILE_VALUE_KEY = "ZB_MOBILE_VALUE";

    public final static String ZB_TASK_POST_INFO_TIPS_KEY = "ZB_TASK_POST_INFO_TIPS";

    public final static String ZB_TASK_GET_LIST_KEY = "ZB_TASK_GET_LIST";

    public final static String ZB_TASK_POST_INFO_HOME_LIST_KEY = "ZB_TASK_POST_INFO_HOME_LIST";

    /**
     * ASO 列表刷新
     */
    public final static String ASO_LIST_REFRESH_RESULT_KEY = "ASO_LIST_REFRESH_RESULT_KEY";
    /**
     * ASO 刷新列表
     */
    public final static String ASO_LIST_REFRESH_KEY = "ASO_LIST_REFRESH_KEY";
    /**
     * ASO 加载更多
     */
    public final static String ASO_LIST_LOAD_RESULT_KEY = "ASO_LIST_LOAD_RESULT_KEY";

    /**
     * CPA 列表刷新
     */
    public final static String CPA_LIST_REFRESH_RESULT_KEY = "CPA_LIST_REFRESH_RESULT_KEY";
    /**
     * CPA 刷新列表
     */
    public final static String CPA_LIST_REFRESH_KEY = "CPA_LIST_REFRESH_KEY";
    /**
     * CPA 加载更多
     */
    public final static String CPA_LIST_LOAD_RESULT_KEY = "CPA_LIST_LOAD_RESULT_KEY";

    /**
     * Sign In 签到列表刷新结果
     */
    public final static String SIGN_LIST_REFRESH_RESULT_KEY = "SIGN_LIST_REFRESH_RESULT_KEY";
    /**
     * Sign In 签到列表刷新
     */
    public final static String SIGN_LIST_REFRESH_KEY = "SIGN_LIST_REFRESH_KEY";
    /**
     * Sign In 签到列表加载更多结果
     */
    public final static String SIGN_LIST_LOAD_RESULT_KEY = "SIGN_LIST_LOAD_RESULT_KEY";


    /**
     * 默认的 签到详情 任务id
     */
    public static final String DEFAULT_TASK_ID_SIGN_DETAIL = "DEFAULT_TASK_ID_SIGN_DETAIL";


    /**
     * 默认的 ZB 任务id
     */
    static final String DEFAULT_ZB_TASK_ID_LIST = "DEFAULT_TASK_ID_ZB_LIST";
    /**
     * 默认的 ASO 任务id
     */
    static final String DEFAULT_ASO_TASK_ID_LIST_LEGACY = "DEFAULT_TASK_ID_ASO_LIST";
    /**
     * 默认的 CPA 任务id
     */
    static final String DEFAULT_CPA_TASK_ID_LIST_INTERNAL = "DEFAULT_TASK_ID_CPA_LIST";
    /**
     * 默认的 发布提交信息 任务id
     */
    static final String DEFAULT_TASK_ID_POST_INFO = "DEFAULT_TASK_ID_POST_INFO";
    /**
     * 发布任务 事件
     */
    public static final String DEFAULT_TASK_RELEASE = "DEFAULT_TASK_RELEASE";

    /**
     * ASO 列表 action, 内部使用
     */
    static final String ASO_TASK_LIST_ACTION_INTERNAL = "GET_ASO_TASK_LIST";

}
