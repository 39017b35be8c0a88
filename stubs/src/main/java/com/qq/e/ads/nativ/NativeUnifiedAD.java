// A stand-in for the GDT ad SDK's NativeUnifiedAD (native ad loader). The ad network can't be had
// here, so, as a plain ad stand-in, a load asks the ad server at the setting gdt.ad.server (the
// local backend's) for its position's ads ({"posid"} as Base64 JSON in the query's json) through the
// AsyncHttpClient stand-in and hands each served ad to the listener on the main thread; "no ad" when the
// server has none or the setting is unset. A served ad's app counts as installed once its package is.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ciba.http.client.AsyncHttpClient;
import com.ciba.http.listener.HttpListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context.getApplicationContext();
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        String server = System.getProperty("gdt.ad.server");
        if (server == null) {
            new Handler(Looper.getMainLooper()).post(() -> answer(new ArrayList<>()));
            return;
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("posid", posId);
        String json = Base64.getEncoder().encodeToString(ask.toString().getBytes(StandardCharsets.UTF_8));
        new AsyncHttpClient().get(server, Collections.singletonMap("json", json), new HttpListener() {
            @Override
            public void onRequestSuccess(String result) {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                JsonElement served = JsonParser.parseString(result == null ? "" : result);
                if (served.isJsonObject()) {
                    for (JsonElement ad : served.getAsJsonObject().getAsJsonArray("data")) {
                        if (ads.size() < count) ads.add(new ServedAd(context, ad.getAsJsonObject()));
                    }
                }
                answer(ads);
            }

            @Override
            public void onRequestFailed(int responseCode, String responseMessage) {
                answer(new ArrayList<>());
            }
        });
    }

    private void answer(List<NativeUnifiedADData> ads) {
        if (ads.isEmpty()) listener.onNoAD(new AdError(NO_AD, "没有广告")); else listener.onADLoaded(ads);
    }

    /** One served ad: app name (title), desc, icon and picture as served; its app installed once its package is. */
    private static class ServedAd implements NativeUnifiedADData {
        private final Context context;
        private final JsonObject ad;
        private NativeADEventListener listener;

        ServedAd(Context context, JsonObject ad) {
            this.context = context;
            this.ad = ad;
        }

        private String field(String name) {
            return ad.has(name) ? ad.get(name).getAsString() : "";
        }

        @Override public String getImgUrl() { return field("image"); }
        @Override public String getIconUrl() { return field("icon"); }
        @Override public String getDesc() { return field("desc"); }
        @Override public NativeUnifiedADAppMiitInfo getAppMiitInfo() { return new NativeUnifiedADAppMiitInfo(field("title")); }
        /**
         * Always 0 here, since no download ever starts.
         */
        @Override public int getProgress() { return 0; }
        @Override public void setNativeAdEventListener(NativeADEventListener listener) { this.listener = listener; }
        @Override public void destroy() { }

        @Override
        public int getAppStatus() {
            try {
                context.getPackageManager().getPackageInfo(field("package"), 0);
                return APP_STATUS_INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                return APP_STATUS_NO_INSTALLED;
            }
        }

        /** A tap on a clickable view reports the app's status, then the click. */
        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
            // No exposure is ever reported and no ad logo is placed here; the GDT SDK calls
            // onADExposed once the bound ad is shown and places its logo by logoParams.
            for (View v : clickableViews) v.setOnClickListener(view -> {
                if (listener == null) return;
                listener.onADStatusChanged();
                listener.onADClicked();
            });
        }
    }
}
