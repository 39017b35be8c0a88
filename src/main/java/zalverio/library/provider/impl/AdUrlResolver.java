/*
 * Maps an ad type and two flags to a request URL built from AdUrls. Startup, banner and
 * information go through chooseUrl, which picks among four candidates: isSspAd wins over isAdLoad,
 * and with neither set the app type from SdkCore decides. Inner notice, reward video and
 * full-screen video each get one fixed URL whatever the flags.
 */
package zalverio.library.provider.impl;

import static zalverio.library.contract.AdSdkApi.TYPE_BANNER;
import static zalverio.library.contract.AdSdkApi.TYPE_FULL_SCREEN_VIDEO;
import static zalverio.library.contract.AdSdkApi.TYPE_INFORMATION;
import static zalverio.library.contract.AdSdkApi.TYPE_INNER_NOTICE;
import static zalverio.library.contract.AdSdkApi.TYPE_REWARD_VIDEO;
import static zalverio.library.contract.AdSdkApi.TYPE_STARTUP;

import zalverio.library.core.SdkCore;
import zalverio.library.urls.AdUrls;

/**
 * 广告请求URL解析器，根据广告类型等参数解析最终的广告请求地址
 */
public class AdUrlResolver {

    /**
     * 根据广告类型解析请求地址，未知类型返回空字符串
     */
    public static String resolveUrl(boolean isSspAd, boolean isAdLoad, String adType) {
        if (TYPE_STARTUP.equals(adType)) {
            return resolveStartupUrl(isSspAd, isAdLoad);
        }
        if (TYPE_BANNER.equals(adType)) {
            return resolveBannerUrl(isSspAd, isAdLoad);
        }
        if (TYPE_INFORMATION.equals(adType)) {
            return resolveInformationUrl(isSspAd, isAdLoad);
        }
        if (TYPE_INNER_NOTICE.equals(adType)) {
            return AdUrls.noticeAdUrl;
        }
        // Both video types share one URL; they differ only in the flags AdSdkApiImpl passes to the
        // handler.
        if (TYPE_REWARD_VIDEO.equals(adType) || TYPE_FULL_SCREEN_VIDEO.equals(adType)) {
            return AdUrls.adBaseUrl;
        }
        return "";
    }


    /** 开屏 */
    private static String resolveStartupUrl(boolean isSspAd, boolean isAdLoad) {
        // The SSP candidate is AdUrls.sspHost plus a per-type path and the app-type-1 candidate is
        // AdUrls.axHost plus a page path; with neither flag set and app type 1, AdRequestHandler
        // therefore sends a plain GET.
        return chooseUrl(isSspAd, isAdLoad,
                AdUrls.sspHost + "/ad/reward/startup",
                AdUrls.startupSspUrl,
                AdUrls.axHost + "/public/getCommonStartUpAd.shtml",
                AdUrls.startupAdUrl);
    }

    /** banner */
    private static String resolveBannerUrl(boolean isSspAd, boolean isAdLoad) {
        // Same four-way layout as startup, with banner paths.
        return chooseUrl(isSspAd, isAdLoad,
                AdUrls.sspHost + "/ad/reward/banner",
                AdUrls.bannerSspUrl,
                AdUrls.axHost + "/public/getCommonBannerAd.shtml",
                AdUrls.bannerAdUrl);
    }

    /** 信息流 */
    private static String resolveInformationUrl(boolean isSspAd, boolean isAdLoad) {
        // Same layout again, with the flow and information paths.
        return chooseUrl(isSspAd, isAdLoad,
                AdUrls.sspHost + "/ad/reward/flow",
                AdUrls.flowSspUrl,
                AdUrls.axHost + "/public/getCommonInformationAd.shtml",
                AdUrls.flowAdUrl);
    }

    /**
     * 按标志位与应用类型选择最终URL
     */
    private static String chooseUrl(boolean isSspAd, boolean isAdLoad,
                                    String firstPattern,
                                    String firstRetry,
                                    String secondPattern,
                                    String secondRetry) {
        // isSspAd true returns firstPattern even when isAdLoad is also true; with (false, true)
        // the result is firstRetry, and with (false, false) it is secondPattern when getAppType()
        // is 1 and secondRetry for any other value.
        if (isSspAd) {
            return firstPattern;
        } else if (isAdLoad) {
            return firstRetry;
        } else {
            if (SdkCore.getInstance().getAppType() == 1) {
                return secondPattern;
            } else {
                return secondRetry;
            }
        }
    }
}
