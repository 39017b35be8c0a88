/*
 * Keeps whole copies of remote videos in a "video-cache" folder under the app cache, one file per
 * URL, named by the MD5 hex of the URL. getCacheUrl answers at once: a file URI when the file
 * exists, or else the URL itself while a download waits on one worker thread. A download writes a
 * ".part" file and renames it. It then trims the folder to maxSize and tells the global listeners
 * and those registered for that URL, each with 100 percent.
 */
package zalverio.library.cache.video.server;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zalverio.library.crypto.SignUtils;

/**
 * Disk cache for ad videos: getCacheUrl gives the local file's URI once a video is stored, and
 * otherwise starts storing it and gives the URL back unchanged. Files beyond maxSize are removed,
 * oldest first.
 */
public class UrlCache {
    private final File dir;
    private final long maxSize;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<CacheCallback> globalListeners = new CopyOnWriteArrayList<>();
    private final java.util.Map<String, List<CacheCallback>> urlListeners = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Holds the URLs that are queued or downloading. When add returns false, a second request for
     * the same URL does not queue another download.
     */
    private final java.util.Set<String> pending = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private UrlCache(Builder builder) {
        this.dir = new File(builder.context.getCacheDir(), "video-cache");
        this.maxSize = builder.maxSize;
    }

    private File file(String url) {
        return new File(dir, SignUtils.sign(url));
    }

    public boolean isCached(String url) {
        return url != null && file(url).exists();
    }

    public String getCacheUrl(final String url) {
        final File file = file(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (pending.add(url)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download(url, file);
                    // Removed after download returns, whether or not the file was stored, so the
                    // next getCacheUrl tries a failed URL again.
                    pending.remove(url);
                }
            });
        }
        return url;
    }

    private void download(String url, File file) {
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            // Bytes go to a side file first, so exists() in getCacheUrl and isCached only turns
            // true once the whole body is written.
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
                trim();
                notifyListeners(file, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Files are sorted newest first and their sizes summed in that order. Once the sum passes
        // maxSize, that file and every older one is deleted, because the sum never falls. With
        // maxSize 100 and sizes 40, 50, 30, the sums are 40, 90, 120, and only the 30 goes. Any
        // leftover .part file in the folder is counted and can be deleted too.
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
            if (total > maxSize) {
                f.delete();
            }
        }
    }

    private void notifyListeners(File file, String url) {
        for (CacheCallback callback : globalListeners) {
            callback.onCacheAvailable(file, url, 100);
        }
        // remove makes per-URL callbacks one-shot: they fire for the next completed download of
        // that URL and are then dropped. A callback added after the file already exists waits for
        // a later download.
        List<CacheCallback> callbacks = urlListeners.remove(url);
        if (callbacks != null) {
            for (CacheCallback callback : callbacks) {
                callback.onCacheAvailable(file, url, 100);
            }
        }
    }

    public void addUrlListener(CacheCallback callback, String url) {
        List<CacheCallback> callbacks = urlListeners.get(url);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            urlListeners.put(url, callbacks);
        }
        callbacks.add(callback);
    }

    public void registerListener(CacheCallback callback) {
        globalListeners.add(callback);
    }

    public static class Builder {
        private final Context context;
        /**
         * The default is 512 MiB, which is 536,870,912 bytes.
         */
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public UrlCache build() {
            return new UrlCache(this);
        }
    }
}
