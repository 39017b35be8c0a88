package com.yj.zbsdk.image;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.yj.zbsdk.core.utils.AppContext;
import com.yj.zbsdk.core.utils.ToastHelper;

/** Image helpers of ImageSaver: fetch an image as a Bitmap, save one to the gallery. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Loads an image URL or path, blocking (call off the main thread); null when it fails. */
    public static Bitmap toBitmap(String content) {
        try {
            // get() blocks the calling thread, and any load failure or interrupt ends as null.
            return Glide.with(AppContext.getContext()).asBitmap().load(content).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the bitmap into the gallery under name and tells the user how it went. */
    public static boolean save(Bitmap bitmap, String name) {
        // A null bitmap skips the insert and reports failure; insertImage returns null when it
        // cannot save.
        String uri = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(AppContext.getContext().getContentResolver(), bitmap, name, null);
        ToastHelper.getInstance().show(uri == null ? "保存失败" : "已保存到相册");
        return uri != null;
    }
}
