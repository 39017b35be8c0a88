/*
 * Central table of server hosts and web page addresses used by the app. Page addresses are built
 * by appending a path, often with a fixed query string, to one of two web bases, WEB_URL and
 * ZB_WEB_URL, while the URL_HOST family names API and image servers. Every field except
 * isHostUrlRelease is a static final String compile-time constant, so its value is inlined into
 * code that uses it, and changing one means recompiling those callers; isHostUrlRelease is
 * mutable, but none of the constants here depend on it.
 */
package com.zaltavia.frame.api.config;

public class API {

    /**
     * host config
     */
    public static boolean isHostUrlRelease = true;
    /**
     * Also the base for the terms-of-use and registration-protocol pages further down, unlike the
     * other pages, which sit on the web hosts.
     */
    public static final String URL_HOST = "http://content-api.example";
    public static final String URL_HOST_1 = "http://api.app.example";
    /**
     * image host
     */
    public static final String URL_HOST_IMG = "http://upload.app.example/";
    public static final String URL_HOST_IMG_DEFAULT = "http://upload.app.example/files/pfphoto/";
    /**
     * URL_HOST_IMG above ends with a slash, so a relative file path can be appended directly; this
     * host has none, so a path joined to it needs its own leading slash.
     */
    public static final String ZB_HOST_IMG_ZB = "http://res.app.example";
    /**
     * news host
     */
    public static final String URL_NEWS_HOST = "http://feed-api.example";
    /**
     * video host
     */
    public static final String URL_MXLEMON_HOST = "https://www.clip-host.example";
    /**
     * The video and food hosts hold the same value, so both point at one server unless one is
     * changed.
     */
    public static final String URL_VIDEO_HOST = "https://media-host.example";
    public static final String URL_FINE_FOOD = "https://media-host.example";
    /**
     * ***************    域名配置接口   *************
     */
    public static final String URL_YOUWAN_HOST = "https://yuwanapi.xinliangxiang.com";
    public static final String URL_HOST_ZB = "http://tasks.api.app.example";
    /**
     * ***************    web url config     *************
     */
    public static final String ZB_WEB_URL = "http://tasks.web.app.example";
    public static final String WEB_URL = "http://web.app.example";
    /**
     * An alias for WEB_URL itself, not a separate page path; INVITATION_NEW_URL below adds the
     * /invite path.
     */
    public static final String INVITATION_URL = WEB_URL;
    /**
     * Ends with an empty id parameter, so it is incomplete until an id is appended; with id 42 it
     * becomes ZB_WEB_URL + "/completed?id=42".
     */
    public static final String COMPLETED_TASK_LIST_URL = ZB_WEB_URL + "/completed?id=";
    public static final String PUB_INVITATION_URL = ZB_WEB_URL + "/invite";//邀请界面
    /**
     * Unlike COMPLETED_TASK_LIST_URL, the id is fixed at 1 here, and appending to this string
     * extends the a parameter instead: appending 5 gives a=15.
     */
    public static final String WAITREVIEW_URL = ZB_WEB_URL + "/waitReview?id=1&a=1";
    public static final String MARGIN_URL = ZB_WEB_URL + "/margin?a=1";//保证金
    public static final String PRIVACYPOLICY_URL = WEB_URL + "/privacyPolicy";//隐私声明
    public static final String WITHDRAWLOGS_URL = WEB_URL + "/withdrawLogs";//提现记录
    public static final String INVITATION_BALANCE_URL = ZB_WEB_URL + "/inviteBalance";//邀请余额
    /**
     * other web url
     */
    public static final String SHARE_URL = ZB_WEB_URL + "/download";
    public static final String USERAGREEMENT_URL = WEB_URL + "/userAgreement";
    public static final String WITHDRAW2_URL = WEB_URL + "/withdraw2";
    public static final String WITHDRAW3_URL = WEB_URL + "/withdraw3";
    public static final String WITHDRAW4_URL = WEB_URL + "/withdraw4";
    public static final String WITHDRAW5_URL = WEB_URL + "/withdraw5";
    public static final String WITHDRAW6_URL = WEB_URL + "/withdraw6";
    public static final String WITHDRAW7_URL = WEB_URL + "/withdraw7";
    public static final String MYTASK_URL = ZB_WEB_URL + "/tm?id=3&a=1";//我的任务
    public static final String WAITREVIEWTASK_URL = ZB_WEB_URL + "/waitReviewTask?a=1";//待审核
    public static final String INVITATION_NEW_URL = WEB_URL + "/invite";
    /**
     * These three point at outside services rather than the app's own hosts; the last already
     * carries its full query, key included.
     */
    public static final String URL_ALMANAC_TODAY_INFO = "http://v.juhe.cn/laohuangli";
    public static final String URL_BOX_JISU_HOST = "https://api.jisuapi.com";
    public static final String URL_CONSTELLATION_DAYASTRO = "https://xw.qq.com/api/getdata/key?key=dayastro";
    //登录注册使用协议
    public static final String URL_TERMS_FOR_USAGE = URL_HOST + "/termsOfUse";
    //注册协议
    public static final String URL_REGISTRATION_PROTOCOL = URL_HOST + "/protocolRegistration";
    public static final String URL_HOST_GAME = "http://games-host.example";
    /**
     * The bidding pages share one path and differ only in t: 1 here, 2 for the recommend page and
     * 3 for the lobby.
     */
    public static final String BIDDING_MAIN_PAGE_URL = ZB_WEB_URL + "/bidding?t=1&a=1";
    public static final String MSG1_URL = WEB_URL + "/msg1";
    /**
     * 我的
     */
    public static final String MY1_URL = WEB_URL + "/my1";
    /**
     * *******************    站内信   ********************
     */
    public static final String MSG2_URL = WEB_URL + "/msg2";
    public static final String MY2_URL = WEB_URL + "/my2";
    public static final String WITHDRAW_URL = WEB_URL + "/withdraw";
    public static final String RZ_URL = ZB_WEB_URL + "/rn?a=1";//认证
    public static final String BIDDING_LOBBY_PAGE_URL = ZB_WEB_URL + "/bidding?t=3&a=1";
    public static final String BIDDING_RECOMMEND_PAGE_URL = ZB_WEB_URL + "/bidding?t=2&a=1";
    public static final String BIDDING_TOP_PAGE_URL = ZB_WEB_URL + "/topList?a=1";
    public static final String BIDDING_REFRESH_PAGE_URL = ZB_WEB_URL + "/addFreshTime?a=1";
    public static final String ACC_URL = ZB_WEB_URL + "/acc?a=1";//账户
    /**************************关于我们 ********************************/
    public static final String ABOUT_US_URL = WEB_URL + "/au";
    /*************************碎片  ********************************/
    public static final String DEBRIS_URL = WEB_URL + "/gp";
    public static final String ARTICLE_URL = WEB_URL + "/article";
    public static final String PUBLISH_URL = ZB_WEB_URL + "/publish?a=1";//发布任务
    public static final String SERVER_URL = ZB_WEB_URL + "/qa";
    public static final String PUBRULE_URL = ZB_WEB_URL + "/pubRule?a=1";//发布规则
    public static final String APPEAL_URL = ZB_WEB_URL + "/appeal?id=0&a=1";//申诉
    public static final String RECOMMEND_PAGE_URL = ZB_WEB_URL + "/recommendList?a=1";//推荐
    public static final String CIRCLE_URL = WEB_URL + "/circle";//平台圈子
    public static final String EXTENSION_SUGGESTION_URL = ZB_WEB_URL + "/suggestion";//建议
    public static final String CARD_URL = WEB_URL + "/ci";

}
