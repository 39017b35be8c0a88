/*
 * Shows a draggable view from a BaseActivity as a system overlay window, with at most one window
 * per activity in a static synchronized map. The static enabled switch gates every call, so
 * enable() must run first. A typical order is create, optionally enableCheck, attach, then show,
 * hide and update, and finally detach. The first show adds the view to the WindowManager; later
 * calls only toggle visibility. All view and WindowManager work is posted through
 * MainThreadHelper, keyed on this instance and released on detach. Returning from the overlay
 * settings screen with the matching request code triggers a delayed toast if permission is still
 * missing.
 */
package com.yj.zbsdk.core.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.MainThreadHelper;
import com.yj.zbsdk.core.lifecycle.DataKey;
import com.yj.zbsdk.core.lifecycle.DataListener;
import com.yj.zbsdk.core.event.model.ActivityResultEvent;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.LogUtil;
import com.yj.zbsdk.core.utils.ToastHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FloatingWindow implements DataListener<ActivityResultEvent> {
    private static final String LOG_TAG = "FloatingWindow";
    /**
     * While false, every instance method and attach return at once, so windows stay inert until
     * enable() is called.
     */
    private static boolean enabled = false;
    /**
     * Maps each activity to its current window. attach replaces and detaches any earlier entry,
     * and detach removes it.
     */
    private static Map<Activity, FloatingWindow> windows = Collections.synchronizedMap(new HashMap<Activity, FloatingWindow>());
    private View view;
    private BaseActivity activity;
    private ValueAnimator animator;
    private boolean attached = false;
    private int posX;
    private int posY;
    private int gravity;
    /**
     * Used to start the overlay settings screen, and call() matches results against it.
     */
    private int overlayRequestCode = 9527;
    /**
     * Set inside the posted tasks, so it changes only when the main thread runs them.
     */
    private boolean visible = false;
    /**
     * Separates the first show, which adds the view to the WindowManager, from later ones, which
     * only change its visibility.
     */
    private boolean hasShown = false;
    /**
     * Comes from the application, not the activity, so overlay windows are not tied to one
     * activity's window token.
     */
    private WindowManager windowManager = (WindowManager) ActivityStack.getApplication().getSystemService(Context.WINDOW_SERVICE);
    /**
     * One instance reused for the whole life of the window; update changes its x and y in place
     * before posting the layout change.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * attach reads this only once, so enableCheck must be called before attach for the settings
     * screen to open.
     */
    private boolean permissionCheckEnabled = false;

    private FloatingWindow(int posX, int posY, int gravity) {
        this.posX = posX;
        this.posY = posY;
        this.gravity = gravity;
    }

    public static void enable() {
        enabled = true;
    }

    public static FloatingWindow createWithGravity(int posX, int posY, int gravity) {
        return new FloatingWindow(posX, posY, gravity);
    }

    public static FloatingWindow create(int posX, int posY) {
        return new FloatingWindow(posX, posY);
    }

    /**
     * Default gravity is TOP|START, so posX and posY are offsets from the top-start corner.
     */
    private FloatingWindow(int posX, int posY) {
        this(posX, posY, Gravity.TOP | Gravity.START);
    }

    public void enableCheck() {
        permissionCheckEnabled = true;
    }

    /**
     * Registers for activity results and installs the drag handler but does not add the view;
     * nothing appears until show. A second attach on the same instance is ignored.
     */
    public void attach(BaseActivity activity, View view) {
        if (!enabled) return;
        if (attached) return;
        if (activity == null || view == null) return;
        this.view = view;
        this.activity = activity;
        activity.addListener(DataKey.ACTIVITY_RESULT, this);
        // Only one window per activity: an earlier one is detached before this one takes its
        // place.
        FloatingWindow window = windows.get(activity);
        if (window != null) {
            window.detach();
        }
        windows.put(activity, this);
        requestOverlayPermission();
        setupTouchListener();
        attached = true;
        LogUtil.log(LOG_TAG, "window attached");
    }

    private void setupTouchListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            float deltaX;
            float deltaY;
            float lastX;
            float lastY;
            float downX;
            float downY;
            float offsetX;
            float offsetY;
            int newX;
            int newY;
            // Never assigned, so it stays 0 and any raw movement at all counts as a drag.
            int slop;
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The delta is measured from the previous event and added to posX, which
                        // update also moves. Example: posX 100, lastX 300, rawX 310 → newX 110.
                        deltaX = event.getRawX() - lastX;
                        deltaY = event.getRawY() - lastY;
                        newX = (int) (posX + deltaX);
                        newY = (int) (posY + deltaY);
                        moved = Math.abs(event.getRawX() - downX) > slop
                                || Math.abs(event.getRawY() - downY) > slop
                                || (Math.abs(deltaY) > slop || Math.abs(deltaX) > slop);
                        if (!moved) {
                            // Returning false leaves the event to the view's own handling, such as
                            // clicks.
                            return false;
                        }
                        update(newX, newY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                // After a drag, the up event returns true and is consumed, which stops a click. A
                // plain tap returns false throughout.
                return moved;
            }
        });
    }

    /**
     * Called only from show's posted task, on the first show; it takes the latest posX and posY.
     */
    private void addWindowView() {
        if (!enabled) return;
        layoutParams.x = posX;
        layoutParams.y = posY;
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 设置悬浮窗的长得宽
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        // 将悬浮窗控件添加到WindowManager窗口中
        windowManager.addView(view, layoutParams);
        // Resets visibility in case the view was hidden before it was added.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the position at once but applies it on the main thread. Before the first show the view
     * has no parent, so only the saved values change, and addWindowView uses them later.
     */
    public void update(int newX, int newY) {
        if (!enabled) return;
        if (!attached) return;
        posY = newY;
        posX = newX;
        layoutParams.x = newX;
        layoutParams.y = newY;
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) return;
                windowManager.updateViewLayout(view, layoutParams);
            }
        });
    }

    public void detach() {
        if (!enabled) return;
        // Removed from the map even when not attached, so a half-set-up window does not stay
        // registered.
        windows.remove(activity);
        if (!attached) {
            MainThreadHelper.with(this).release();
            return;
        }
        // Removal runs on the main thread, and attached is cleared there, not on the calling
        // thread.
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                try {
                    attached = false;
                    if (view.getParent() == null) return;
                    windowManager.removeViewImmediate(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MainThreadHelper.with(FloatingWindow.this).release();
            }
        });
    }

    /**
     * Checks run on the calling thread. visible changes only when the posted task runs.
     */
    public void hide() {
        if (!enabled) return;
        if (!attached) return;
        if (!canDrawOverlays()) return;
        if (!visible) return;
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                visible = false;
            }
        });
    }

    /**
     * Permission is checked again inside the task because it can change before the task runs.
     * Exceptions from addView are caught and printed.
     */
    public void show() {
        if (!enabled) return;
        if (!attached) return;
        if (!canDrawOverlays()) return;
        if (visible) return;
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!canDrawOverlays()) return;
                    if (hasShown) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        addWindowView();
                    }
                    hasShown = true;
                    visible = true;
                    LogUtil.log(LOG_TAG, "window shown");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs once during attach and only when enableCheck was called; the result comes back through
     * call().
     */
    private void requestOverlayPermission() {
        if (!enabled) return;
        if (!permissionCheckEnabled) return;
        if (!canDrawOverlays()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * Below API 23 the permission is granted at install, so this is always true there.
     */
    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(activity);
    }

    @Override
    public void call(ActivityResultEvent requestCode) {
        if (requestCode.getRequestCode() == overlayRequestCode) {
            // Waits 500 ms before checking, then shows the toast only if the permission is still
            // off.
            MainThreadHelper.with(this).postDelayed(500, new Runnable() {
                @Override
                public void run() {
                    if (!canDrawOverlays()) {
                        ToastHelper.getInstance().show("请检查悬浮窗权限是否开启，"
                                + "若未开启将没有任务提示");
                    }
                }
            });
        }
    }

    /**
     * Looks up by the top activity; returns null if none is on top or it has no window.
     */
    private static FloatingWindow getCurrentWindow() {
        Activity activity = ActivityMonitor.getInstance().getTopActivity();
        return windows.get(activity);
    }

    /**
     * Requires an exact class match, not a subclass, and returns the first match in the map's
     * iteration order.
     */
    private static FloatingWindow findByActivityClass(Class<? extends Activity> cls) {
        for (Map.Entry<Activity, FloatingWindow> entry : windows.entrySet()) {
            Activity activity = entry.getKey();
            if (activity != null && activity.getClass() == cls) {
                FloatingWindow value = entry.getValue();
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when the top activity has no window.
     */
    public static void showCurrent() {
        FloatingWindow window = getCurrentWindow();
        if (window == null) return;
        window.show();
    }

    public static void showForActivity(Class<? extends Activity> cls) {
        FloatingWindow window = findByActivityClass(cls);
        if (window != null) window.show();
    }

    public static void hideForActivity(Class<? extends Activity> cls) {
        FloatingWindow window = findByActivityClass(cls);
        if (window != null) window.hide();
    }

    public static void hideCurrent() {
        FloatingWindow window = getCurrentWindow();
        if (window == null) return;
        window.hide();
    }

    private void cancelAnimator() {
        // Cancels only while running; a finished or missing animator is left alone.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void startAnimator() {
        // Expects animator to be set before the call. When the animation ends the listeners are
        // cleared and the field is set to null, so each run needs a new animator.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllUpdateListeners();
                animator.setInterpolator(new DecelerateInterpolator());
                animator.removeAllListeners();
                animator = null;
            }
        });
        animator.setDuration(200).start();
    }
}
