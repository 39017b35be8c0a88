/*
 * One shared loader holds the display options that init sets, and applies them to every later
 * displayImage call as Glide request settings.
 */
package com.yj.zbsdk.core.imageloader.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The SDK's image loader, on Glide: loads a URL (or path) into an ImageView, with Glide's memory
 * and disk caches.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Null until init runs; until then displayImage sends a plain Glide request with Glide's own
     * defaults.
     */
    private DisplayImageOptions options;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Takes the configuration's default display options (ZbSdk.Builder.init). */
    public void init(ImageLoaderConfiguration configuration) {
        options = configuration.defaultDisplayImageOptions;
    }

    public void displayImage(String uri, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(uri);
        if (options != null) {
            if (options.resetViewBeforeLoading) imageView.setImageDrawable(null);
            // Glide shows the fallback when uri is null; a resource id of 0 means unset and is
            // skipped.
            if (options.imageForEmptyUri != 0) request = request.fallback(options.imageForEmptyUri);
            if (options.imageOnFail != 0) request = request.error(options.imageOnFail);
            // With the configuration's default options, cacheInMemory and cacheOnDisk are false,
            // so the request skips the memory cache and uses DiskCacheStrategy.NONE.
            request = request.skipMemoryCache(!options.cacheInMemory)
                    .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        }
        request.into(imageView);
    }

    public void display(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }
}
