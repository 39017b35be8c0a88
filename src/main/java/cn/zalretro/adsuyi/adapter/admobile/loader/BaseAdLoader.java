/*
 * Issues a batch of requests to an ad SDK loader from a provider factory and turns the replies
 * into ad-info objects for an aggregator listener. load() sets up the SDK loader and sends adCount
 * requests, each with this object as the callback. Each onSuccess or onFailed reply goes through
 * handleResult, which counts it and, once the count reaches adCount, passes the collected list to
 * the subclass's onAdLoaded or else reports a failure. Subclasses build and deliver the ad-info
 * objects and may override the video hooks that load() reads for the two video types. release()
 * drops the listener, destroys the SDK loader and frees the list.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the ad-info type built from each reply and R is the listener type; the subclasses here
 * extend the raw type and cast the listener themselves.
 */
public abstract class BaseAdLoader<T extends ADSuyiAdInfo, R extends ADSuyiAdListener> implements zalverio.library.contract.callback.AdLoadCallback {

    // 广告尺寸，未设置时均为0
    private int width;
    private int height;

    // 聚合需要的商务数据【以下为必填】
    private final String slotId;
    /**
     * Both the number of requests load() sends and the number of replies handleResult waits for
     * before it notifies; a value of 0 or less makes load() fail at once with code -10001.
     */
    private final int adCount;
    private final boolean sandbox;
    private final boolean debugMode;

    // 聚合广告对象的Listener
    protected R adListener;
    // 已经回调的请求个数 用于判断返回
    private int receivedCount = 0;
    // 聚合应用id
    private final String appId;
    // 广告类型
    private final String adType;
    // 广告sdk加载器
    private zalverio.library.contract.AdSdkApi sdkLoader = zalverio.library.provider.AdProviderFactory.getInstance().createSdkApi();

    /**
     * release() sets this to null, so replies that arrive later add nothing and end in the failure
     * branch, whose listener is by then null as well.
     */
    private List<T> adInfos = new ArrayList<>();

    public BaseAdLoader(String slotId, int adCount, boolean sandbox, boolean debugMode, String appId, String adType, R adListener) {
        this.slotId = slotId;
        this.adCount = adCount;
        this.sandbox = sandbox;
        this.debugMode = debugMode;
        this.appId = appId;
        // Stores the SDK type name, e.g. "rewardvod" becomes "REWARD_VIDEO"; an unknown key is
        // stored as null.
        this.adType = mapAdType(adType);
        this.adListener = adListener;
    }

    /**
     * 加载广告的公共方法
     */
    public void load() {
        // The check runs before any request, so with adCount 0 no callback ever arrives and this
        // failure is the only notice.
        if (adCount <= 0 || sdkLoader == null) {
            notifyFailure(-10001, "\u827e\u72c4\u58a8\u640f\u5e7f\u544a\u52a0\u8f7d\u5668\u4e3a\u7a7a");
            return;
        }
        // vod广告有额外参数
        if ("REWARD_VIDEO".equals(adType)) {
            // Only the two video types get these values; they come from the overridable hooks,
            // whose base versions return 0 and false.
            sdkLoader.setMaxCount(getVideoDuration());// 视频时长
            sdkLoader.setCacheEnabled(isAutoPlay());  // 自动播放
            sdkLoader.setSkipAllowed(isEnableCache());// 生成缓存
        } else if ("FULL_SCREEN_VIDEO".equals(adType)) {
            sdkLoader.setMaxCount(getVideoDuration());// 视频时长
            sdkLoader.setCacheEnabled(isAutoPlay());  // 自动播放
            sdkLoader.setSkipAllowed(isEnableCache());// 生成缓存
        }
        // 广告尺寸
        sdkLoader.setAdSize(this.width, this.height);
        // 每个广告单独发起一次请求
        for (int i = 0; i < adCount; i++) {
            // Each call passes this as the callback, so adCount calls produce adCount replies;
            // e.g. with adCount 3, one success and two failures still deliver a one-item list.
            sdkLoader.loadAdWithParams(sandbox, debugMode, adType, slotId, appId, this);
        }
    }

    @Override
    public void onSuccess(zalverio.library.contract.data.AdData adData) {
        handleResult(adData, null);
    }

    @Override
    public void onFailed(String msg) {
        // A failure still counts as a reply; its message is used only if it is the last reply and
        // no ad was collected.
        handleResult(null, msg);
    }

    public void release() {
        // Cleared first so that notifyFailure and the subclass onAdLoaded checks see null and stop
        // reporting.
        adListener = null;
        if (sdkLoader != null) {
            // 释放sdk加载器
            sdkLoader.destroy();
            // Setting it to null makes a later load() fail with -10001 instead of reaching a
            // destroyed loader.
            sdkLoader = null;
        }
        ADSuyiAdUtil.releaseList(adInfos);
        adInfos = null;
    }

    /**
     * 广告加载器返回的广告数据,在此判断list加载数量
     */
    private void handleResult(zalverio.library.contract.data.AdData adData, String errorMessage) {
        //若被获取回来的广告不为空,则分装为广告实例
        if (adData != null && adInfos != null) {
            // A subclass may return null for data it does not accept; that reply is counted but
            // adds nothing.
            T entity = createAdInfo(adData, slotId);
            if (entity != null) {
                adInfos.add(entity);
            }
        }

        // 统计有多少个广告被便利过
        receivedCount++;
        // adCount --> 认为加载多少个广告后才对外通知
        if (receivedCount >= adCount) {
            if (adInfos != null && adInfos.size() > 0) {
                onAdLoaded(adInfos);
            } else {
                // errorMessage comes from the final reply only; it is null when that reply
                // succeeded but built no entity, so the message then ends in "null".
                notifyFailure(-10002, "\u5e7f\u544a\u83b7\u53d6\u5931\u8d25, \u6570\u636e\u4e3a\u7a7a, " + errorMessage);
            }
        }
    }

    // 通知聚合广告加载器请求广告成功
    protected abstract void onAdLoaded(List<T> adInfos);

    // 创建要返回的AdInfo
    protected abstract T createAdInfo(zalverio.library.contract.data.AdData adData, String slotId);

    private void notifyFailure(int errorCode, String errorMessage) {
        // Does nothing once release() has cleared the listener.
        if (adListener != null) {
            adListener.onAdFailed(ADSuyiError.createErrorDesc("admobile",
                    slotId,
                    errorCode,
                    errorMessage));
        }
    }

    /**
     * Maps the aggregator's type keys to SDK type names; any other key, including null, returns
     * null, which matches neither video branch in load().
     */
    private String mapAdType(String adType) {
        if ("splashad".equals(adType)) {
            return "STARTUP";
        } else if ("banner".equals(adType)) {
            return "BANNER";
        } else if ("flow".equals(adType)) {
            return "INFORMATION";
        } else if ("rewardvod".equals(adType)) {
            return "REWARD_VIDEO";
        } else if ("fullscreenvod".equals(adType)) {
            return "FULL_SCREEN_VIDEO";
        } else if ("interstitial".equals(adType)) {
            return "STARTUP";
        } else if ("innernoticead".equals(adType)) {
            return "INNER_NOTICE";
        }
        return null;
    }

    /**
     * Base hooks that load() reads only for the two video types; the video subclasses override
     * them.
     */
    protected int getVideoDuration() {
        return 0;
    }

    protected boolean isAutoPlay() {
        return false;
    }

    protected boolean isEnableCache() {
        return false;
    }

}
