/*
 * Process-wide singleton holding the SDK's settings and the host app's user data in memory. Token,
 * user id, server host, channel and device id are also written to AppSetting when set. Their
 * getters, along with those for payment host and open id, fall back to the AppSetting copy
 * whenever the in-memory field is null or empty, so those values can be read after a restart
 * without being set again. The remaining String fields live only in memory and start out null.
 */
package com.yj.zbsdk.core.manager;

import android.text.TextUtils;

import com.yj.zbsdk.core.annotation.KeepMembers;

@KeepMembers
public class SdkConfig {

    /*****************私有字段******************/

    private String  appId;         // 应用ID
    private String  appKey;        // 应用密钥
    private String  userId;        // 用户Id
    private String  channel;       // 渠道标识ID
    private String  deviceId;      // 设备号
    private String  userToken;     // 用户Token
    private String  serverHost;          // 服务器Host
    private String  paymentHost;     // 支付服务器Host
    /**
     * Unlike serverHost, the image, web and CDN hosts have no stored fallback, so they stay null
     * until set in this process.
     */
    private String  imageHost;
    private String  webHost;
    private String  cdnHost;
    private String  userName;      // 用户昵称
    private String  avatarUrl;     // 用户头像
    private String  openId;        // 用户openid
    private String  oaId;          // 设备OAID
    /**
     * volatile so a flag changed on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean debugMode    = false; // 是否调试模式
    private volatile boolean autoCollect  = true;  // 自动收集数据开关

    /*****************单例******************/

    private static class SingletonHolder {
        private static SdkConfig INSTANCE = new SdkConfig();
    }

    private SdkConfig() {
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and JVM class initialization
     * ensures only one is created.
     */
    public static SdkConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*****************公开方法******************/

    // 获取应用Id
    public String getAppId() {
        return appId;
    }

    // 设置应用Id
    public void setAppId(String id) {
        this.appId = id;
    }

    // 设置应用密钥
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    // 获取应用密钥
    public String getAppKey() {
        return appKey;
    }

    // 获取用户Token，自动判断是静态变量还是本地的值
    public String getUserToken() {
        // TextUtils.isEmpty treats null and "" alike, so a token of "" also reads through to the
        // stored value.
        return TextUtils.isEmpty(userToken) ? AppSetting.INSTANCE.getUserToken() : this.userToken;
    }

    // 设置用户Token
    public void setUserToken(String token) {
        this.userToken = token;
        // 本地存一遍
        AppSetting.INSTANCE.saveUserToken(token);
    }

    // 判断是否是调试模式
    public boolean isDebugMode() {
        return debugMode;
    }

    // 设置调试模式
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // 本地存一遍
        AppSetting.INSTANCE.saveUserId(userId);
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? AppSetting.INSTANCE.getUserId() : this.userId;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public String getImageHost() {
        return imageHost;
    }
    public String getWebHost() {
        return webHost;
    }
    public String getCdnHost() {
        return cdnHost;
    }

    // 获取服务器Host，自动判断是静态变量还是本地的值
    public String getServerHost() {
        return TextUtils.isEmpty(serverHost) ? AppSetting.INSTANCE.getServerHost() : this.serverHost;
    }

    // 设置服务器Host
    public void setServerHost(String host) {
        this.serverHost = host;
        // 本地存一遍
        AppSetting.INSTANCE.saveServerHost(host);
    }

    // 获取渠道标识ID，自动判断是静态变量还是本地的值
    public String getChannel() {
        return TextUtils.isEmpty(channel) ? AppSetting.INSTANCE.getChannel() : this.channel;
    }

    // 设置渠道标识ID
    public void setChannel(String channel) {
        this.channel = channel;
        // 本地存一遍
        AppSetting.INSTANCE.saveChannel(channel);
    }

    // 获取设备号，自动判断是静态变量还是本地的值
    public String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? AppSetting.INSTANCE.getDeviceId() : this.deviceId;
    }

    // 设置设备号
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // 本地存一遍
        AppSetting.INSTANCE.saveDeviceId(deviceId);
    }

    // 是否开启自动收集数据
    public boolean isAutoCollect() {
        return autoCollect;
    }

    // 设置自动收集数据开关
    public void setAutoCollect(boolean autoCollect) {
        this.autoCollect = autoCollect;
    }


    /**
     * 获取支付Server Host
     */
    public String getPaymentHost() {
        return TextUtils.isEmpty(paymentHost) ? AppSetting.INSTANCE.getPaymentHost() : this.paymentHost;
    }

    /**
     * 设置支付服务器地址
     */
    public void setPaymentHost(String paymentHost) {
        this.paymentHost = paymentHost;
        AppSetting.INSTANCE.saveServerHost(paymentHost);
    }

    /*****************用户资料（宿主通过 postUserInfo 传入）******************/

    // Token 的另一名称，与 getUserToken/setUserToken 相同
    public String getToken() {
        return getUserToken();
    }

    public void setToken(String token) {
        setUserToken(token);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the value set through setAvatarUrl; the getter and setter use different names for
     * the same field.
     */
    public String getHeadImg() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    // An empty in-memory value falls back to the persisted one (DeviceInfoTask(openId) stores it).
    public String getOpenId() {
        return TextUtils.isEmpty(openId) ? AppSetting.INSTANCE.getOpenId() : this.openId;
    }

    public void setOpenId(String openId) {
        // Only the in-memory field is set, so after a restart getOpenId returns whatever
        // AppSetting already holds.
        this.openId = openId;
    }

    public String getOaId() {
        return oaId;
    }

    /**
     * Alias of getOaId with different casing; both return the same field.
     */
    public String getOaid() {
        return getOaId();
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    /**
     * The secret half of the request-encryption key: the slot the builder fills with its
     * "channel" (see the crossing note in ZbSdk.Builder.init).
     */
    public String getSecretKey() {
        // Returns appKey, so whatever was passed to setAppKey is the value used here.
        return appKey;
    }
}
