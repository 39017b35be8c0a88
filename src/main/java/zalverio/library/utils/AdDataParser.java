/*
 * Turns one JSON response body into an AdInfo2, copying named fields and string arrays across and
 * taking the video and skip flags from the caller. Any failure gives null rather than an
 * exception.
 */
package zalverio.library.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import zalverio.library.ad.model.AdInfo2;

/**
 * Reads an ad server's answer: {"code":0,"data":[ad, ...]} (or "data" a single ad). The first ad
 * is taken; maxCount, when positive, caps its image list.
 */
public class AdDataParser {

    public static AdInfo2 parse(String json, boolean isVideo, boolean isFullScreen, boolean isDraw,
                                boolean isPortrait, int maxCount, boolean skipAllowed) {
        try {
            JSONObject root = new JSONObject(json);
            // A missing "code" counts as 0, which is success; any other code yields null.
            if (root.optInt("code", 0) != 0) {
                return null;
            }
            Object data = root.opt("data");
            JSONObject ad = null;
            // An empty array, a missing "data" or any other type leaves ad null, and null is
            // returned.
            if (data instanceof JSONArray && ((JSONArray) data).length() > 0) {
                ad = ((JSONArray) data).getJSONObject(0);
            } else if (data instanceof JSONObject) {
                ad = (JSONObject) data;
            }
            if (ad == null) {
                return null;
            }
            AdInfo2 info = new AdInfo2();
            info.adId = ad.optString("adid", null);
            info.title = ad.optString("title", null);
            info.desc = ad.optString("desc", null);
            info.iconUrl = ad.optString("icon", null);
            info.imageUrl = ad.optString("image", null);
            strings(ad.optJSONArray("images"), info.imageUrls);
            // A zero or negative maxCount keeps every image. With maxCount 2 and images [a, b, c,
            // d], the loop drops from the end and keeps [a, b].
            if (maxCount > 0) {
                while (info.imageUrls.size() > maxCount) {
                    info.imageUrls.remove(info.imageUrls.size() - 1);
                }
            }
            info.videoUrl = ad.optString("video", null);
            info.coverUrl = ad.optString("cover", null);
            info.landingUrl = ad.optString("landing", null);
            info.buttonText = ad.optString("button", null);
            info.style = ad.optInt("style", 0);
            info.duration = ad.optInt("duration", 0);
            // True when the caller asks for video or the ad itself sets "is_video"; the ad cannot
            // turn off a caller's true.
            info.video = isVideo || ad.optBoolean("is_video", false);
            info.sdkSign = ad.optString("sdk_sign", null);
            info.cacheKey = ad.optString("cache_key", null);
            info.permissionUrl = ad.optString("permission_url", null);
            info.noticeStyle = ad.optInt("notice_style", 0);
            info.noticeImageUrl = ad.optString("notice_image", null);
            info.noticeDarkImageUrl = ad.optString("notice_image_dark", null);
            strings(ad.optJSONArray("expose_urls"), info.exposeUrls);
            strings(ad.optJSONArray("click_urls"), info.clickUrls);
            strings(ad.optJSONArray("track_urls"), info.trackUrls);
            strings(ad.optJSONArray("permissions"), info.permissions);
            strings(ad.optJSONArray("progress50_urls"), info.progress50Urls);
            strings(ad.optJSONArray("progress75_urls"), info.progress75Urls);
            // Set only from the caller; the response has no say over skipping.
            info.skipAllowed = skipAllowed;
            return info;
        } catch (Exception e) {
            // Malformed JSON, a null body, or a "data" array whose first entry is not an object
            // all end here.
            return null;
        }
    }

    /**
     * Appends to out rather than replacing it. Entries for which optString gives null are skipped,
     * and a missing array adds nothing.
     */
    private static void strings(JSONArray array, List<String> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i, null);
            if (s != null) {
                out.add(s);
            }
        }
    }
}
