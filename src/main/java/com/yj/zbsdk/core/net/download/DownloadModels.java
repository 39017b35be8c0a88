/*
 * Holds DownloadRequest, a builder that fetches a URL with the SDK's shared OkHttp client and
 * streams the body into a file, reporting progress as it goes. The setters return the request for
 * chaining, and download() then runs on the calling thread.
 */
package com.yj.zbsdk.core.net.download;

import android.net.Uri;

import com.yj.zbsdk.core.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Download requests. */
public final class DownloadModels {

    private DownloadModels() {
    }

    /**
     * Downloads a URL into a folder (file named as the URL's last path segment), blocking the
     * calling thread; tagged so HttpClient.cancel(tag) stops it.
     */
    public static class DownloadRequest {
        private final String url;
        private String dir;
        private Object tag;
        private DownloadListeners.ProgressListener listener;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest dir(String dir) {
            this.dir = dir;
            return this;
        }

        public DownloadRequest tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest listener(DownloadListeners.ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Returns the downloaded file's path; throws when the answer is not 2xx. */
        public String download() throws IOException {
            // The file name is the URL's last path segment; a URL with none, such as one ending in
            // "/", falls back to "download". FileOutputStream overwrites an existing file of that
            // name.
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name == null || name.isEmpty() ? "download" : name);
            // Without an explicit tag, the URL itself becomes the request's tag.
            Request request = new Request.Builder().url(url).tag(tag == null ? url : tag).build();
            Call call = HttpClient.client().newCall(request);
            // try-with-resources closes the response, and with it the network stream, even when
            // the copy throws.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length; percent then stays 0, so
                // the listener fires once, on the first chunk.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Example: 4096 of 16384 bytes gives 4096*100/16384 = 25. done*100 is
                        // computed in long, so large files do not overflow before the division.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // The listener fires only when the whole percent changes, at most about
                        // 101 times for a known length, rather than once per 8 KB chunk.
                        if (listener != null && percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent, total, done);
                        }
                    }
                }
            }
            return file.getPath();
        }
    }
}
