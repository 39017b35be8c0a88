/*
 * Builds the SDK's endpoint addresses from three hosts: an API host for task, user, VIP, order,
 * sign-in and ad requests, a resource host for image upload and raw resource access, and a web
 * host for pages such as rules, agreement, editing and Q&A. The hosts are static fields set once,
 * each from a system property if present and otherwise from the production or test set. Each
 * getter joins a host to a fixed path on every call, so callers get the finished string and never
 * touch the hosts.
 */
package com.yj.zbsdk;

import com.yj.zbsdk.core.manager.SdkConfig;

/**
 * 地址统一管理
 */
public class ApiUrls {
    /**
     * 正式环境
     */
    private static final String PROD_API_BASE_URL = "https://service.example";//api
    private static final String PROD_RESOURCE_BASE_URL = "https://files.example";//资源
    private static final String PROD_USER_BASE_URL = "https://portal.example";//web

    /**
     * 测试环境
     */
    private static final String TEST_API_BASE_URL = "https://staging-service.example";//api
    private static final String TEST_RESOURCE_BASE_URL = "https://staging-files.example";//资源
    private static final String TEST_USER_BASE_URL = "https://staging-portal.example";//web

    /**
     * 服务域名
     * Each host may be replaced by a system property read here, once: zbsdk.apiBaseUrl,
     * zbsdk.resourceBaseUrl and zbsdk.userBaseUrl (for example http://127.0.0.1:PORT for a local
     * server); without it the host chosen below is used.
     */
    private static String apiBaseUrl = System.getProperty("zbsdk.apiBaseUrl", SdkConfig.getInstance().isAutoCollect() ? PROD_API_BASE_URL : TEST_API_BASE_URL);
    /**
     * All three hosts are fixed when ApiUrls is first initialised, because isAutoCollect() is read
     * at that moment. True picks the production set and false the test set. SdkConfig therefore
     * has to be set up before any getter here is first called, and a later change to it does not
     * move the hosts.
     */
    private static String resourceBaseUrl = System.getProperty("zbsdk.resourceBaseUrl", SdkConfig.getInstance().isAutoCollect() ? PROD_RESOURCE_BASE_URL : TEST_RESOURCE_BASE_URL);
    /**
     * Web host for pages opened by address; only the apply-notes, rules, agreement, edit and Q&A
     * getters read it.
     */
    private static String userBaseUrl = System.getProperty("zbsdk.userBaseUrl", SdkConfig.getInstance().isAutoCollect() ? PROD_USER_BASE_URL : TEST_USER_BASE_URL);

    public static String getLoginUrl() {
        return apiBaseUrl + "/user/login";
    }

    /**
     * 赚宝任务列表
     */
    public static String getTaskUpListUrl() {
        return apiBaseUrl + "/task/up_list/v2";
    }

    /**
     * 赚宝任务报名状态
     */
    public static String getApplyStatusUrl() {
        return apiBaseUrl + "/task/apply_status_task";
    }

    /**
     * 赚宝任务详情
     */
    public static String getTaskInfoUrl() {
        // A path ending in '/' leaves the caller to append a segment, e.g. getTaskInfoUrl() +
        // "123" gives <api host>/task/info/123; the other slash-terminated getters below work the
        // same way.
        return apiBaseUrl + "/task/info/";
    }

    /**
     * 下一个任务
     */
    public static String getNextTaskUrl() {
        return apiBaseUrl + "/task/next/";
    }

    /**
     * ASO 详情
     */
    public static String getAsoTaskInfoUrl() {
        return apiBaseUrl + "/task/aso_info/";
    }

    /**
     * ASO 用户任务详情
     */
    public static String getAsoUserTaskInfoUrl() {
        return apiBaseUrl + "/task/aso_user_task_info/";
    }

    /**
     * 用户任务详情
     */
    public static String getUserTaskInfoUrl() {
        return apiBaseUrl + "/task/user_task_info/";
    }

    /**
     * 任务列表
     */
    public static String getTaskListUrl() {
        return apiBaseUrl + "/task/task_list";
    }

    /**
     * 申请任务
     */
    public static String getApplyTaskUrl() {
        // Ends in '/v2/', so an appended id lands after the version segment, e.g.
        // .../task/apply/v2/42.
        return apiBaseUrl + "/task/apply/v2/";
    }

    /**
     * 关注
     */
    public static String getFocusUrl() {
        return apiBaseUrl + "/user/focus/";
    }

    /**
     * 关注列表
     */
    public static String getFocusListUrl() {
        return apiBaseUrl + "/user/focus_list/";
    }

    /**
     * 粉丝
     */
    public static String getFansUrl() {
        return apiBaseUrl + "/employer_user/fans";
    }

    /**
     * 取消关注
     */
    public static String getCancelFocusUrl() {
        return apiBaseUrl + "/user/cancal_focus/";
    }

    /**
     * aso任务列表
     */
    public static String getAsoUpListUrl() {
        return apiBaseUrl + "/task/aso_up_list/v2";
    }

    /**
     * 推荐区域
     */
    public static String getRecommendOneUrl() {
        return apiBaseUrl + "/recommend/one/v2";
    }

    /**
     * 推荐区域 2-6
     */
    public static String getRecommendSixUrl() {
        return apiBaseUrl + "/recommend/six/v2";
    }

    public static String getRemindUserUrl() {
        return apiBaseUrl + "/remind/user";
    }

    public static String getTabTaskUrl() {
        return apiBaseUrl + "/task/tab_task/v2";
    }

    public static String getTabsUrl() {
        return apiBaseUrl + "/task/tabs/v2";
    }

    public static String getCpaTaskListUrl() {
        // CPA, ASO-boost, sign-in and ad endpoints sit under an extra '/api' prefix on the same
        // API host, unlike the task paths above.
        return apiBaseUrl + "/api/cpa/task/getlist";
    }

    public static String getAsoBoostUrl() {
        // AsoBoostTask passes this exact string to HttpClient.cancel when it starts, so changing
        // the path here also changes which request that cancel names.
        return apiBaseUrl + "/api/aso/task/boost";
    }

    public static String getCpaBoostUrl() {
        // Likewise named by CpaBoostTask's cancel on start.
        return apiBaseUrl + "/api/cpa/task/boost";
    }

    public static String getResourceBaseUrl() {
        // Returns the host alone, with no path or trailing slash, so a caller joining a relative
        // resource path must supply the leading '/'.
        return resourceBaseUrl;
    }


    /**
     * 申请说明
     */
    public static String getApplyReadUrl() {
        // The path already carries a query string, so any further parameter has to be added with
        // '&', not '?'.
        return userBaseUrl + "/applyRead?a=1";
    }



    /**
     * 抢单接任务规则
     */
    public static String getApplyRuleUrl() {
        return userBaseUrl + "/applyRule?a=1";
    }


    /**
     * 用户协议
     */
    public static String getUserAgreementUrl() {
        return userBaseUrl + "/userAgreement?a=1";
    }


    /**
     * 任务编辑地址
     */
    public static String getEditUrl() {
        // Ends in 'id=' with no value; the caller appends the task id directly, e.g. + "42" gives
        // <web host>/ed?id=42.
        return userBaseUrl + "/ed?id=";
    }




    /**
     * 问答页面
     */

    public static String getQaUrl() {
        return userBaseUrl + "/qa";
    }


    //图片上传
    public static String getUploadImageUrl() {
        // Uploads go to the resource host rather than the API host, so overriding
        // zbsdk.resourceBaseUrl also redirects them.
        return resourceBaseUrl + "/upload/user/img";
    }


    //提交任务
    public static String getCommitTaskUrl() {
        return apiBaseUrl + "/task/commit_task";
    }

    //失败原因
    public static String getFailReasonUrl() {
        return apiBaseUrl + "/user_task/fail_reason/";
    }



    //申诉
    public static String getAppealTaskUrl() {
        return apiBaseUrl + "/task/appeal_task";
    }

    //申诉理由
    public static String getAppealInfoUrl() {
        return apiBaseUrl + "/task/appeal_info/";
    }

    //取消申诉
    public static String getCancelAppealUrl() {
        return apiBaseUrl + "/task/cacel_appeal/";
    }
    //任务申请状况
    public static String getApplyPlatformUrl() {
        return apiBaseUrl + "/task/apply_platform/";
    }

    //申请申诉的理由
    public static String getAddAppealReasonUrl() {
        return apiBaseUrl + "/task/add_appeal_reson";
    }

    //放弃任务
    public static String getGiveUpTaskUrl() {
        return apiBaseUrl + "/task/give_up_task";
    }



    //沟通列表
    public static String getDiscussListUrl() {
        return apiBaseUrl + "/task/discuss_list/";
    }

    //申诉信息展示
    public static String getAppealListUrl() {
        return apiBaseUrl + "/task/appeal_list";
    }

    //沟通
    public static String getDiscussUrl() {
        return apiBaseUrl + "/task/discuss";
    }


    //查看VIP购买页面
    public static String getVipBuyViewUrl() {
        return apiBaseUrl +"/userVip/vipBuyView";
    }

    //创建订单
    public static String getCreateOrderUrl() {
        return apiBaseUrl +"/order/create";
    }

    //领取试用VIP
    public static String getReceiveTryVipUrl() {
        return apiBaseUrl +"/userVip/receiveTryUseVip";
    }

    //雇主查看VIP购买页面
    public static String getEmployerVipBuyViewUrl() {
        return apiBaseUrl +"/userEmployerVip/vipBuyView";
    }

    //签到任务列表
    public static String getSigninListUrl() {
        return apiBaseUrl+"/api/cpa/task/getsigninlist";
    }

    //申请/领取签到任务
    public static String getApplySigninTaskUrl() {
        return apiBaseUrl+"/api/cpa/task/applysignintask";
    }

    //签到
    public static String getSigninUrl() {
        return apiBaseUrl+"/api/cpa/task/signin";
    }

    //发布签到任务
    public static String getReleaseSigninTaskUrl() {
        return apiBaseUrl+"/api/cpa/task/releasesignintask";
    }

    //广告拉取
    public static String getAdPullUrl() {
        return apiBaseUrl+"/api/ad/pull";
    }

    //广告奖励
    public static String getAdPrizeUrl() {
        return apiBaseUrl+"/api/ad/prize";
    }
}
