// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.zalretro.adsuyi.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.imageloader.ADSuyiImageLoader;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

/**
 * The aggregator's entry: init starts the admobile adapter (the only platform here), which then
 * fills every ad request; images load over plain HTTP.
 */
public class ADSuyiSdk {
    public static final String ADMOBILE_INITER = "cn.zalretro.adsuyi.adapter.admobile.ADSuyiIniter";
    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();
    private Context context;
    private ADSuyiAdapterIniter adapterIniter;
    private final ADSuyiImageLoader imageLoader = new HttpImageLoader();

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADSuyiInitConfig config) {
        this.context = context.getApplicationContext();
        try {
            adapterIniter = (ADSuyiAdapterIniter) Class.forName(ADMOBILE_INITER).newInstance();
            adapterIniter.init(this.context, config);
        } catch (Exception e) {
            adapterIniter = null;
        }
    }

    public ADSuyiAdapterIniter getAdapterIniter() {
        return adapterIniter;
    }

    public boolean isDarkMode() {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public ADSuyiImageLoader getImageLoader() {
        return imageLoader;
    }

    private static class HttpImageLoader implements ADSuyiImageLoader {
        private final ExecutorService executor = Executors.newFixedThreadPool(2);
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadImage(Context context, final String url, final ImageView imageView, final ADSuyiImageLoaderCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() == 200) {
                            InputStream in = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    final Bitmap result = bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && imageView != null) {
                                imageView.setImageBitmap(result);
                            }
                            if (callback != null) {
                                if (result != null) {
                                    callback.onSuccess();
                                } else {
                                    callback.onError();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
