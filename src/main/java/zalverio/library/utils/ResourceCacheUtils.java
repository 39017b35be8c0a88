/*
 * Stores ad resources on disk in the background, each under a name hashed from channel, index and
 * URL. It reports the stored path to the caller's list and the store time to AdCacheManager. Both
 * writing and lookup rebuild the path from the folder AdPositionTracker holds at call time, so
 * that folder must be the same for both calls to find the same file.
 */
package zalverio.library.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import zalverio.library.config.AdPositionTracker;
import zalverio.library.config.ExecutorManager;
import zalverio.library.core.SdkCore;
import zalverio.library.crypto.SignUtils;
import zalverio.library.provider.AdCacheManager;

/**
 * Downloads ad resources into the cache directory (the recorded one under the app's cache, or
 * "zalverio_ad"), one file per channel, index and URL.
 */
public class ResourceCacheUtils {

    /**
     * A null subDir means the default folder "zalverio_ad" under the app cache.
     */
    public static File cacheDir(Context context, String subDir) {
        return new File(context.getCacheDir(), subDir == null ? "zalverio_ad" : subDir);
    }

    public static String fileName(String url) {
        return SignUtils.sign(url);
    }

    private static File target(String url, String channel, int index) {
        Context context = SdkCore.getInstance().getContext();
        if (context == null || url == null) {
            return null;
        }
        // Channel "feed", index 2 and URL u give the name MD5("feed_2_u"), so the same URL under
        // another channel or index is a separate file.
        return new File(cacheDir(context, AdPositionTracker.getInstance().getDir()),
                fileName(channel + "_" + index + "_" + url));
    }

    /** Starts the download in the background; the path is added to cachedPaths once stored. */
    public static void cacheResource(final String url, String channel, int index, final ArrayList<String> cachedPaths) {
        final File file = target(url, channel, index);
        // With no SdkCore context or no URL, nothing is downloaded and cachedPaths is left as it
        // is.
        if (file == null) {
            return;
        }
        ExecutorManager.getInstance().getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    // Written beside the target and renamed when complete, so getCachedPath never
                    // returns a half-written file.
                    File part = new File(file.getPath() + ".part");
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    if (part.renameTo(file)) {
                        AdCacheManager.getInstance().put(url, System.currentTimeMillis());
                        // Added on the pool thread, some time after cacheResource has returned.
                        if (cachedPaths != null) {
                            cachedPaths.add(file.getPath());
                        }
                    }
                } catch (Exception e) {
                    // A failed download records nothing and adds no path; a later call downloads
                    // anew.
                    e.printStackTrace();
                }
            }
        });
    }

    /** The stored file's path, or null when it is not there. */
    public static String getCachedPath(String url, String channel, int index) {
        File file = target(url, channel, index);
        return file != null && file.exists() ? file.getPath() : null;
    }
}
