/*
 * Settings are gathered in a mutable builder and frozen into an immutable options object, whose
 * package-private fields ImageLoader reads on each displayImage call.
 */
package com.yj.zbsdk.core.imageloader.core;

/** How images are shown: the picture for an empty address or a failure, and the caches used. */
public final class DisplayImageOptions {

    /**
     * Fields are final and copied once from the builder, so changing the builder after build does
     * not alter options already built.
     */
    final boolean resetViewBeforeLoading;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    /**
     * A drawable resource id; 0, the builder default, means no picture is set, and ImageLoader
     * then leaves Glide's fallback or error unset.
     */
    final int imageForEmptyUri;
    final int imageOnFail;

    private DisplayImageOptions(Builder b) {
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
    }

    public static final class Builder {
        /**
         * Unset flags stay false, so a builder used without calls yields options that cache
         * neither in memory nor on disk.
         */
        private boolean resetViewBeforeLoading;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private int imageForEmptyUri;
        private int imageOnFail;

        public Builder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        /** Pictures are shown upright whatever their EXIF orientation (Glide always does this). */
        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
