/*
 * Static shortcuts that fetch resources, colors, drawables and asset text through the app-wide
 * context from AppContext. Two color helpers read instead from a Context or View passed in, and
 * readAssetFile turns an asset file into a single string.
 */
package com.yj.zbsdk.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.yj.zbsdk.core.utils.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

    public static Drawable getDrawable(@DrawableRes int resourceId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resourceId);
    }

    public static String getString(@StringRes int resourceId) {
        return getResources().getString(resourceId);
    }



    /**
     * ContextCompat uses the theme-aware color lookup on newer platforms, unlike the two helpers
     * below, which call the deprecated Resources.getColor without a theme.
     */
    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }


    /**
     * Reads through the given context's resources rather than the app context, so the result
     * follows that context's configuration.
     */
    public static int getColorFromContext(Context c, @ColorRes int resId) {
        @SuppressWarnings("deprecation")
        int color = c.getResources().getColor(resId);
        return color;
    }


    public static int getColorFromView(View v, @ColorRes int resId) {
        @SuppressWarnings("deprecation")
        int color = v.getContext().getResources().getColor(resId);
        return color;
    }


    /**
     * Returns the dimension already converted to pixels for the current display metrics, as a
     * float that is not rounded.
     */
    public static float getDimension(@DimenRes int resourceId) {
        return getResources().getDimension(resourceId);
    }


    public static String[] getStringArray(@ArrayRes int resId) {
        return getResources().getStringArray(resId);
    }


    public static boolean getBoolean(@BoolRes int resId) {
        return getResources().getBoolean(resId);
    }


    public static int getInteger(@IntegerRes int resId) {
        return getResources().getInteger(resId);
    }



    /**
     * Lines are appended without their line breaks, so an asset holding "a", a newline and "b"
     * comes back as "ab". If opening or reading fails, whatever text was read so far, possibly
     * none, is returned.
     */
    public static String readAssetFile(String filePath) {
        AssetManager am = AppContext.getContext().getAssets();
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader bfr = new BufferedReader(new InputStreamReader(am.open(filePath)));
            while ((line = bfr.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
