/*
 * Reads the image's size first, picks a power-of-two subsample, decodes once at that scale and
 * writes the result as JPEG at the given quality.
 */
package com.yj.zbsdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/** Scales an image file down to fit width x height and writes it as JPEG; false when it cannot. */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    public static boolean compress(String srcPath, int width, int height, int quality, String dstPath) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) sample *= 2;
            o.inJustDecodeBounds = false;
            o.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, o);
            // An unreadable or non-image file decodes to null.
            if (bitmap == null) return false;
            try (FileOutputStream out = new FileOutputStream(dstPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
