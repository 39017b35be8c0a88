// Stand-in for the YC crash tool (com.yc.toollib, not served): lists the crash logs kept in the
// app's files/crash folder in a plain dialog.
package com.yc.toollib.crash;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

public class CrashToolUtils {

    public static void startCrashListActivity(Context context) {
        String[] logs = new File(context.getFilesDir(), "crash").list();
        new AlertDialog.Builder(context)
                .setTitle("Crash logs")
                .setItems(logs == null ? new String[0] : logs, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
