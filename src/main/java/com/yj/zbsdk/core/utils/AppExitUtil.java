package com.yj.zbsdk.core.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Other apps as the ASO steps see them: installed or not, running (seen in the foreground in the
 * last minute, by usage stats), launching and uninstalling them.
 */
public final class AppExitUtil {

    private static final long RUNNING_WINDOW_MS = 60 * 1000;

    private AppExitUtil() {
    }

    private static Context context() {
        return AppContext.getContext();
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    /** True once the app may read usage stats (usage-access setting). */
    public static boolean hasUsageStatsPermission() {
        AppOpsManager ops = (AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) return false;
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageAccess() {
        return hasUsageStatsPermission();
    }

    /** The usage events of the last minute, or null when usage stats can't be read. */
    private static UsageEvents recentEvents() {
        UsageStatsManager manager = (UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) return null;
        long now = System.currentTimeMillis();
        return manager.queryEvents(now - RUNNING_WINDOW_MS, now);
    }

    /** The package that last came to the foreground in the last minute, or null. */
    public static String getForegroundPackageName() {
        UsageEvents events = recentEvents();
        if (events == null) return null;
        String last = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                last = event.getPackageName();
            }
        }
        return last;
    }

    public static boolean isRunning(String packageName) {
        if (packageName == null) return false;
        UsageEvents events = recentEvents();
        if (events == null) return false;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            int type = event.getEventType();
            if ((type == UsageEvents.Event.ACTIVITY_RESUMED || type == UsageEvents.Event.ACTIVITY_PAUSED)
                    && packageName.equals(event.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppRunning(String packageName) {
        return isRunning(packageName);
    }

    /** Starts the app's launcher activity; false when it has none. */
    public static boolean launch(String packageName) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
        return true;
    }

    /** Opens the store app, with the search keyword on the clipboard for the user to paste. */
    public static boolean launchApp(String packageName, String keyword) {
        if (keyword != null) {
            ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("keyword", keyword));
        }
        return launch(packageName);
    }

    /** Asks the system to uninstall the package; false when it is not installed. */
    public static boolean uninstall(String packageName) {
        if (!isAppInstalled(packageName)) return false;
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
        return true;
    }

    /**
     * Opens the system installer for the APK when it is a readable package; returns whether the
     * install was started (the caller then waits for the package to appear).
     */
    public static boolean requiresInstall(File apk) {
        if (apk == null || !apk.isFile()) return false;
        PackageInfo info = context().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the APK through the app's file provider: a file URI throws on Android 7+.
        intent.setDataAndType(FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context().startActivity(intent);
        return true;
    }

    /** Leaves the host app to the home screen (used after opening the usage-access settings). */
    public static void exit(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
