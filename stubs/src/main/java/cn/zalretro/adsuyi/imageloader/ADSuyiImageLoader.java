// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.imageloader;

import android.content.Context;
import android.widget.ImageView;

import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

public interface ADSuyiImageLoader {
    void loadImage(Context context, String url, ImageView imageView, ADSuyiImageLoaderCallback callback);
}
