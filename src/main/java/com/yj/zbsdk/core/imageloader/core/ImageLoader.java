package com.yj.zbsdk.core.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The SDK's image loader, on Glide: loads a URL (or path) into an ImageView, with Glide's memory
 * and disk caches.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    public void display(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }
}
