package zalverio.library.cache.video.server;

import java.io.File;

/** Told how far a video URL has been cached. */
public interface CacheCallback {

    /**
     * UrlCache calls this only after a file is fully stored, and always passes 100.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
