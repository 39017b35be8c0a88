/*
 * Builds and sends one ad request and turns the reply into an AdLoadCallback result. requestAd
 * checks credentials, client and URL, adds orientation, size, place and user to the base
 * parameters, then sends them as a GET when the URL starts with AdUrls.axHost, or else signs them,
 * encodes them into a v/json pair and sends that with delete. The reply is parsed by AdDataParser
 * and rejected when every key field is empty. Each outcome goes through deliverResult, which drops
 * it after cancel or when no callback was given.
 */
package zalverio.library.provider.impl;

import zalverio.library.ad.model.AdInfo2;
import zalverio.library.config.AdRequestParams;
import zalverio.library.contract.AdHttpClient;
import zalverio.library.contract.callback.AdLoadCallback;
import zalverio.library.core.SdkCore;
import zalverio.library.http.HttpClientManager;
import zalverio.library.utils.AdDataParser;
import zalverio.library.utils.json.JsonResponseParser;
import zalverio.library.crypto.SignUtils;
import zalverio.library.urls.AdUrls;

import android.text.TextUtils;
import android.util.Base64;

import com.ciba.http.listener.SimpleHttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdRequestHandler {

    /**
     * Taken from HttpClientManager's default client in the constructor; cancel nulls it, after
     * which requestAd stops at its first check.
     */
    private AdHttpClient httpClient;
    /**
     * Set only by cancel and never cleared, so once cancelled this handler calls no callback
     * again, not even for the failure reported by a later requestAd.
     */
    private boolean cancelled;

    public AdRequestHandler() {
        httpClient = HttpClientManager.getInstance().getDefaultClient();
    }

    public void requestAd(String url, final boolean isVideo, final boolean isFullScreen,
                          final boolean isDraw, final boolean isPortrait, int adWidth, int adHeight,
                          final int maxCount, String placeId, String userId,
                          final AdLoadCallback callback, final boolean skipAllowed) {
        // A null URL, a missing client or absent credentials fail before any parameter is built.
        if (!SdkCore.getInstance().hasCredentials() || (httpClient == null) || (url == null)) {
            deliverResult(callback, null, false, "Nimbus未初始化或参数异常");
            return;
        }

        SimpleHttpListener listener = new SimpleHttpListener() {
            @Override
            public void onRequestSuccess(String result) {
                // An empty body is reported as a failure instead of being handed to the parser.
                if (TextUtils.isEmpty(result)) {
                    deliverResult(callback, null, false, "Nimbus广告数据为空");
                    return;
                }
                parseResponse(result, isVideo, isFullScreen, isDraw, isPortrait, maxCount, callback, skipAllowed);
            }

            @Override
            public void onRequestFailed(int responseCode, String responseMessage) {
                deliverResult(callback, null, false, responseMessage);
            }
        };

        Map<String, String> params = AdRequestParams.getInstance().getBaseParams();
        // AdSdkApiImpl passes its cacheEnabled flag into isPortrait, so that flag decides whether
        // orientation=1 is sent.
        if (isPortrait) {
            params.put("orientation", "1");
        }
        // Size is sent only when both sides are positive; 640 by 0 sends neither adwidth nor
        // adheight.
        if (adWidth > 0 && adHeight > 0) {
            params.put("adwidth", "" + adWidth);
            params.put("adheight", "" + adHeight);
        }
        // Null or empty place and user IDs are left out rather than sent as blank values.
        if (!TextUtils.isEmpty(placeId)) {
            params.put("posid", placeId);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("uniqueid", userId);
        }

        // URLs on AdUrls.axHost get the plain parameter map in a GET; every other URL gets the
        // signed, encoded form below.
        if (url.startsWith(AdUrls.axHost)) {
            httpClient.get(url, params, listener);
        } else {
            Map<String, String> finParams = new HashMap<>(2);
            boolean canLoad = true;
            try {
                long time = System.currentTimeMillis();
                // appid and ts go into the map so they are part of the encoded JSON; the signature
                // input is the timestamp followed by the sign secret, so ts 1000 signs the text
                // "1000" with the secret appended.
                params.put("appid", AdRequestParams.getInstance().getAppId());
                params.put("ts", "" + time);
                String sign = SignUtils.sign(time + AdRequestParams.getInstance().getSignSecret());
                // A null signature still sends an empty sign field rather than stopping the
                // request.
                if (sign != null) {
                    params.put("sign", sign);
                } else {
                    params.put("sign", "");
                }
                // The map becomes a JSON object whose UTF-8 bytes are Base64-encoded without line
                // breaks; that text goes to JsonResponseParser.parse, and only a non-null result
                // lets the request go ahead.
                JSONObject jsonObject = new JSONObject(params);
                byte[] jsonBytes = jsonObject.toString().getBytes("utf-8");
                String jsonStr = Base64.encodeToString(jsonBytes, Base64.NO_WRAP);
                JSONObject json = JsonResponseParser.parse(jsonStr);
                if (json != null) {
                    // The body carries just two fields: v=2 and json, the parsed object's text
                    // encoded again as unwrapped UTF-8 Base64.
                    finParams.put("v", "2");
                    String finalStr = Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.NO_WRAP);
                    finParams.put("json", finalStr);
                } else {
                    canLoad = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                canLoad = false;
            }
            // Only a fully prepared v/json map is sent, through the client's delete call;
            // otherwise the caller gets a preparation error.
            if (canLoad && !finParams.isEmpty()) {
                httpClient.delete(url, finParams, listener);
            } else {
                deliverResult(callback, null, false, "Nimbus广告参数准备时发生异常");
            }
        }
    }

    private void parseResponse(String result, boolean isVideo, boolean isFullScreen,
                               boolean isDraw, boolean isPortrait, int maxCount, final AdLoadCallback callback,
                               boolean skipAllowed) {
        // Hands the body and the request's video, full-screen, draw, orientation, count and skip
        // options to AdDataParser; a null result is reported as a parse error.
        AdInfo2 adInfo = AdDataParser.parse(result, isVideo, isFullScreen, isDraw,
                isPortrait, maxCount, skipAllowed);
        if (adInfo == null) {
            deliverResult(callback, null, false, "广告数据解析异常");
            return;
        }
        // Rejected only when all of these are empty: sign, landing URL, title, cache key,
        // permission URL, the progress-75 and progress-50 URL lists and the permission list; one
        // non-empty field, such as a title alone, is enough to succeed.
        if (TextUtils.isEmpty(adInfo.getSdkSign()) && TextUtils.isEmpty(adInfo.getLandingUrl())
                && TextUtils.isEmpty(adInfo.getTitle()) && TextUtils.isEmpty(adInfo.getCacheKey())
                && TextUtils.isEmpty(adInfo.getPermissionUrl())
                && adInfo.isEmpty(adInfo.getProgress75Urls())
                && adInfo.isEmpty(adInfo.getProgress50Urls())
                && adInfo.isEmpty(adInfo.getPermissions())) {
            deliverResult(callback, null, false, "无效的广告数据，需要的重要广告素材（标题、图片、落地页等）均为空");
        } else {
            deliverResult(callback, adInfo, true, null);
        }
    }

    /**
     * Success needs both the flag and a non-null ad; otherwise onFailed receives error as given,
     * which may be a null response message.
     */
    private void deliverResult(AdLoadCallback callback, AdInfo2 ad, boolean success, String error) {
        if (callback == null || cancelled) {
            return;
        }
        if (success && ad != null) {
            callback.onSuccess(ad);
        } else {
            callback.onFailed(error);
        }
    }

    public void cancel() {
        // Set before the client is cancelled, so any result reported from then on is ignored by
        // deliverResult.
        cancelled = true;
        if (httpClient != null) {
            httpClient.cancelAll();
            httpClient = null;
        }
    }
}
