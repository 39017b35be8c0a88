/*
 * The loader's settings are gathered through a builder that keeps only two values: the application
 * context and the default display options. ImageLoader.init copies the default display options
 * out.
 */
package com.yj.zbsdk.core.imageloader.core;

import android.content.Context;

import com.yj.zbsdk.core.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.yj.zbsdk.core.imageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.yj.zbsdk.core.imageloader.core.assist.QueueProcessingType;

/**
 * The image loader's settings. Loading itself is Glide's, which sizes its own thread pool and
 * caches; what the loader applies is the default display options.
 */
public final class ImageLoaderConfiguration {

    final Context context;
    final DisplayImageOptions defaultDisplayImageOptions;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        defaultDisplayImageOptions = b.defaultDisplayImageOptions;
    }

    public static final class Builder {
        private final Context context;
        /**
         * Defaults to options built with nothing set, which turn off both Glide caches for each
         * image shown.
         */
        private DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();

        public Builder(Context context) {
            // Keeps the application context rather than the given one, so an activity passed in is
            // not held; a null context throws here.
            this.context = context.getApplicationContext();
        }

        /**
         * This setter and the ones after it, up to tasksProcessingOrder, return the builder
         * without keeping their argument, so they leave the built configuration unchanged.
         */
        public Builder memoryCacheExtraOptions(int maxWidth, int maxHeight) {
            return this;
        }

        public Builder threadPoolSize(int size) {
            return this;
        }

        public Builder threadPriority(int priority) {
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder diskCacheFileNameGenerator(Md5FileNameGenerator generator) {
            return this;
        }

        public Builder memoryCache(UsingFreqLimitedMemoryCache cache) {
            return this;
        }

        public Builder memoryCacheSize(int bytes) {
            return this;
        }

        public Builder diskCacheSize(int bytes) {
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            defaultDisplayImageOptions = options;
            return this;
        }

        /**
         * Each build gives a new configuration that reads the builder's values at that moment.
         */
        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
