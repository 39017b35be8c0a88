/*
 * Screen helpers that work in pixels: display width and height from the default display, the
 * status bar height, screenshots of an activity's decor view with or without the status bar, a
 * window flag toggle, a view's plain background color, and hit tests of screen coordinates against
 * views. Size lookups use the app context from AppContext, while screenshots and hit tests use the
 * activity or view passed in. Both screenshot methods crop the decor view's drawing cache to the
 * display size and then release the cache.
 */
package com.yj.zbsdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yj.zbsdk.core.utils.AppContext;

import java.util.ArrayList;

public class ScreenUtils2 {

    /**
     * Throwing here also stops instantiation through reflection, which keeps the class
     * static-only.
     */
    private ScreenUtils2() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取屏幕的宽度(px)
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics on the default display fills outMetrics; its heightPixels can leave out
        // system bar areas, so it may be smaller than the physical screen.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度(px)
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight() {
        // -1 means "not found yet" and is also what the caller gets when both lookups fail.
        int statusHeight = -1;
        try {
            // First reads the dimen resource id by reflection from the platform's internal R
            // class; any failure there is swallowed and leaves statusHeight at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = AppContext.getContext().getResources()
                    .getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the public identifier lookup in the android package. A result of 0 means
        // no such resource, so -1 is kept.
        if (statusHeight == -1) {
            int resourceId = AppContext.getContext().getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = AppContext.getContext().getResources()
                        .getDimensionPixelSize(resourceId);
            }
        }
        return statusHeight;
    }

    /**
     * 获取当前屏幕截图，包含状态栏
     */
    public static Bitmap screenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns a bitmap of the
        // current content.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        // Crops the decor view cache to the display size, limited to the size of the cache.
        Bitmap bp = Bitmap.createBitmap(bmp, 0, 0, Math.min(getScreenWidth(), bmp.getWidth()),
                Math.min(getScreenHeight(), bmp.getHeight()));
        // The cache is destroyed only after the crop has been made from it.
        view.destroyDrawingCache();
        return bp;

    }

    /**
     * 获取当前屏幕截图，不包含状态栏
     */
    public static Bitmap screenshotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible window frame is taken as the status bar height. Example: with a
        // top of 72, a 1080 x 2340 cache and a 1080 x 2200 display, the crop starts at y 72 and is
        // 1080 wide and 2200 - 72 = 2128 tall.
        int statusBarHeight = frame.top;
        Bitmap bp = Bitmap.createBitmap(bmp, 0, statusBarHeight,
                Math.min(getScreenWidth(), bmp.getWidth()),
                Math.min(getScreenHeight(), bmp.getHeight()) - statusBarHeight);
        view.destroyDrawingCache();
        return bp;

    }

    /**
     * 设置状态栏半透明
     *
     * @param activity     需要设置的activity
     * @param shouldChange 开启true 和 取消false
     */
    private static void setStatusBarTranslucent(Activity activity,
                                                boolean shouldChange) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // FLAG_TRANSLUCENT_STATUS is ORed in to turn it on and masked out with its complement to
        // turn it off, leaving every other flag bit as it was; setAttributes then pushes the
        // change to the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (shouldChange) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /**
     * 获取colordrawable的颜色值
     */
    public static int getBackgroundColor(View v) {
        // A missing background, or any drawable other than a ColorDrawable, gives 0. That is the
        // same int as fully transparent black, so the two cases cannot be told apart.
        Drawable drawable = v.getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            return colorDrawable.getColor();
        } else {
            return 0;
        }
    }

    /**
     * 遍历view获取落在此位置的可点击的view
     */
    public static View findTouchableAt(View container, int x, int y) {
        // x and y are screen coordinates, since each candidate is tested with isPointInView. The
        // first touchable in getTouchables order whose bounds hold the point wins, or null if none
        // does.
        ArrayList<View> touchables = container.getTouchables();
        for (View view : touchables) {
            if (isPointInView(view, x, y)) {
                return view;
            }
        }
        return null;
    }

    /**
     * 判断点击的位置是否落在view上
     */
    public static boolean isPointInView(View view, int screenX, int screenY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Bounds come from the view's position on screen plus its measured size, not its laid-out
        // size.
        int right = x + view.getMeasuredWidth();
        int bottom = y + view.getMeasuredHeight();
        // Both edges are inclusive: a view at x 100 that is 50 wide accepts screen x from 100
        // through 150, one pixel past its last column.
        return screenX >= x && screenX <= right && screenY >= y && screenY <= bottom;
    }
}
