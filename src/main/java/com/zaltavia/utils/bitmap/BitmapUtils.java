package com.zaltavia.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.zaltavia.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Downloads an image (call off the main thread); null when it cannot be had. */
    public static Bitmap getBitMap(String url) {
        try {
            // An error status makes getInputStream throw, and the method then returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                // decodeStream gives null for data that is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Disconnects after the stream closes, whether decoding succeeded or threw.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the picture into the phone's gallery under the given title. */
    public static void saveGallery(Bitmap bitmap, String name) {
        MediaStore.Images.Media.insertImage(Utils.getAppContext().getContentResolver(), bitmap, name, null);
    }
}
