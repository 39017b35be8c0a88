package com.zaltavia.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {
    private AssetUtils() {
    }

    /** An image from the app's assets; null if it cannot be read. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // A missing file throws IOException and gives null. Data that is not an image also decodes
        // to null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
