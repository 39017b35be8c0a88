/*
 * Singleton that resolves color, drawable and string resources through
 * ActivityStack.getTopContext, meaning the current Activity or else the Application. Version
 * checks use the Context methods available from API 23 and API 21 respectively, and fall back to
 * the older Resources calls below those levels.
 */
package com.yj.zbsdk.core.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourceHelper {

    private static class SingletonHolder {
        /**
         * Created lazily on the first getInstance call by the holder-class idiom.
         */
        private static ResourceHelper INSTANCE = new ResourceHelper();
    }

    private ResourceHelper() {
    }

    public static ResourceHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取颜色
     *
     * @param colorId 颜色资源ID
     * @return 颜色值
     */
    public int getColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getColor(colorId);
        } else {
            return getContext().getResources().getColor(colorId);
        }
    }

    /**
     * 获取Drawable
     *
     * @param drawableId Drawable资源ID
     * @return Drawable对象
     */
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getContext().getDrawable(drawableId);
        } else {
            return getContext().getResources().getDrawable(drawableId);
        }
    }

    /**
     * 获取String资源
     *
     * @param resId 资源ID
     * @return String值
     */
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Resolved on each call, so results follow whichever Activity is current, including its theme.
     */
    private Context getContext() {
        return ActivityStack.getTopContext();
    }
}
