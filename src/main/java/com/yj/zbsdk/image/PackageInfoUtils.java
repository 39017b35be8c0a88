/*
 * Static helpers that ask the package manager, activity manager and app ops about this app or
 * another package: activity labels, app name, icon, version code and name, install state,
 * foreground state and usage-stats access. Several methods use the app-wide context from
 * AppContext, and others take a Context argument instead. Many lookups catch their own failures
 * and return a fallback such as null, an empty string or 0 rather than throwing.
 * hasUsageStatsPermission and requestUsageAccess both depend on whether the system offers a
 * usage-access settings screen.
 */
package com.yj.zbsdk.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.yj.zbsdk.core.utils.AppContext;

import java.util.List;

/**
 * 有关应用程序数据的封装类
 */
public class PackageInfoUtils {

    /**
     * Uses the full class name of this activity's component, looked up in its own package.
     */
    public static String getActivityLabel(Activity activity) {
        return getActivityLabelByName(activity, activity.getPackageName(),
                activity.getComponentName().getClassName());
    }

    /**
     * Returns null when the context or package name is null. Returns an empty string when anything
     * inside the lookup throws, such as an unknown component. Otherwise it returns the activity's
     * label.
     */
    public static String getActivityLabelByName(Context context, String pkgName,
                                                String clsName) {
        if (context == null || pkgName == null) {
            Log.w("getLabel", "getLabel,pkgName=" + pkgName + "clsName="
                    + clsName);
            return null;
        }
        String label;
        ActivityInfo activity = null;
        try {
            ComponentName name = new ComponentName(pkgName, clsName);
            activity = context.getPackageManager().getActivityInfo(name, PackageManager.MATCH_DEFAULT_ONLY);
            int labelRes = activity.labelRes;
            // The label resource id is resolved through the caller's context, so it reads the
            // intended string only when that context belongs to the queried package. Activities
            // that are not exported or have no label id fall through to the package manager's
            // loadLabel.
            if ((labelRes > 0) && (activity.exported)) {
                String label1 = context.getString(labelRes);
                if (label1 != null) {
                    return label1;
                }
            }
            // loadLabel returns a CharSequence, and the cast to String sits inside the try, so a
            // label of another CharSequence type ends in the catch and yields an empty string.
            label = (String) activity.loadLabel(context.getPackageManager());
        } catch (Exception e) {
            Log.w("getLabel", "getLabel,Exception=" + e.getMessage());
            return "";
        }
        return label;
    }

    /**
     * labelRes is 0 when the manifest gives a literal label or none. getString(0) then throws, so
     * this returns null in that case as well as when the lookup fails.
     */
    public static synchronized String getAppName() {
        int labelRes = 0;
        try {
            labelRes = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).applicationInfo.labelRes;
            return AppContext.getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized Bitmap getAppIcon() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = AppContext.getContext().getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the lookup fails, info stays null and this line still runs, so the failure surfaces
        // here; icons that are not bitmap drawables are drawn into a new bitmap.
        Drawable icon = pm.getApplicationIcon(info);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so Math.max(1, ...) keeps the bitmap at
        // least 1 by 1 pixel; for example, a -1 by -1 drawable is drawn into a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode() {
        // Stays 0 when the package lookup throws, so callers cannot tell a failed lookup from a
        // version code of 0.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本号名称
     */
    public static String getVersionName() {
        // Returned unchanged when the lookup throws; the versionName field itself can be null if
        // the manifest sets no version name.
        String versionName = "";
        try {
            // 获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * True whenever getApplicationInfo finds the package, so a null or zero-length name counts as
     * not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        return getApplicationInfo(context, pkg) != null;
    }

    public static ApplicationInfo getApplicationInfo(Context context,
                                                     String pkg) {
        // TextUtils.isEmpty covers both null and zero-length names, which return null without
        // asking the package manager. An unknown package also returns null, through the swallowed
        // NameNotFoundException.
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info;
    }

    /**
     * 用以判断应用程序当前是否位于后台
     *
     * @param context 当前应用程序上下文
     * @return 应用不在前台时为true
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts true, so the app is reported as in the background unless one of the checks below
        // finds it in front.
        boolean result = true;
        // From Lollipop on, the app counts as foreground when any process with foreground
        // importance lists this package in pkgList. The loop never breaks, but result only ever
        // moves from true to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activityNames = appProcessInfo.pkgList;
                    for (String activityName : activityNames) {
                        if (activityName.equals(context.getPackageName())) {
                            result = false;
                        }
                    }
                }
            }
        } else {
            // Before Lollipop, only the top activity of the most recent task is compared with this
            // package.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ComponentName cn = tasks.get(0).topActivity;
            if (cn.getPackageName().equals(context.getPackageName())) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 获取应用程序的包名
     *
     * @return 当前应用的包名
     */
    public static synchronized String getPackageName(Context context) {
        // Returns the package name recorded in this context's own package info, or null if that
        // lookup throws.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when at least one activity can handle the usage access settings action.
     */
    private static boolean hasUsageAccessSettings() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 权限查询
     */
    public static boolean hasUsageStatsPermission() {
        // 如果没有查看使用权限的界面，就认为用户已经开启使用权限，返回true，防止出现没有该界面情况下跳转至该界面
        if (!hasUsageAccessSettings()) {
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ALLOWED is 0, so below KitKat mode keeps its starting 0 and the method reports the
        // permission as granted.
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // checkOp reads the usage-stats op for this process's own uid and this app's package
            // name.
            mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), AppContext.getContext().getPackageName());
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestUsageAccess(Activity activity) {
        Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        ResolveInfo resolveInfo = AppContext.getContext().getPackageManager().resolveActivity(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null != resolveInfo) {
            // The action is resolved first, so nothing starts when no screen handles it; the
            // caller's onActivityResult receives request code 9527.
            activity.startActivityForResult(settingsIntent, 9527);
        }
    }

    /**
     * Package name constants; no method in this class reads them.
     */
    public static class MarketPackages {
        public static final String QQ_PACKAGE = "com.tencent.mobileqq";
        public static final String WECHAT_PACKAGE = "com.tencent.mm";

        public static final String BBK_APPSTORE_PACKAGE = "com.bbk.appstore";
        public static final String TENCENT_DOWNLOADER_PACKAGE = "com.tencent.android.qqdownloader";
        public static final String HUAWEI_APPMARKET_PACKAGE = "com.huawei.appmarket";
        public static final String OPPO_MARKET_PACKAGE = "com.oppo.market";
        public static final String XIAOMI_MARKET_PACKAGE = "com.xiaomi.market";
    }
}
