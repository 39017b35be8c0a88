/*
 * Holds one static helper that launches a specific activity through an explicit component and
 * returns quietly if that activity is not there.
 */
package com.zaltavia.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The private constructor prevents instances, so the class only holds static methods.
 */
public final class AppOpenUtils {
    private AppOpenUtils() {
    }

    /** Opens WeChat straight on its QR scanner; nothing happens when WeChat is not installed. */
    public static void toWeChatScanDirect(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Because the component is explicit, no chooser appears and no other app can answer the
        // intent.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP brings an existing
        // instance of the target activity to the front if it is already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
