/*
 * Tells app-opening links from web links, and opens a list of links through the system using the
 * application context held by SdkCore.
 */
package zalverio.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import zalverio.library.core.SdkCore;

public class UrlUtils {

    /** A link with a scheme other than http and https opens an app. */
    public static boolean isDeepLink(String url) {
        // Text without "://" is never a deep link, so "tel:123" gives false even though it has a
        // scheme.
        if (TextUtils.isEmpty(url) || !url.contains("://")) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    public static void openDeepLinks(List<String> urls) {
        Context context = SdkCore.getInstance().getContext();
        if (context == null || urls == null) {
            return;
        }
        for (String url : urls) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The context is the application one, not an activity, and starting an activity
                // from it needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
