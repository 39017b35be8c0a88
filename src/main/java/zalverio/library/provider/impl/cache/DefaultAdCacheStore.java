/*
 * Answers whether a resource URL is cached from an in-memory map of URL to store time. Failing
 * that, it looks for a file in the cache folder whose name is the MD5 of the URL.
 */
package zalverio.library.provider.impl.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zalverio.library.utils.ResourceCacheUtils;

/** Keeps the records in memory; isCached also looks for the file on disk. */
public class DefaultAdCacheStore implements AdCacheStore {
    private final Map<String, Long> entries = new ConcurrentHashMap<>();

    @Override
    public void put(String url, long timestamp) {
        if (url != null) {
            entries.put(url, timestamp);
        }
    }

    @Override
    public boolean isCached(Context context, String url, String subDir) {
        if (url == null) {
            return false;
        }
        // A recorded URL counts as cached without any check that its file is still there.
        if (entries.containsKey(url)) {
            return true;
        }
        return context != null && new File(ResourceCacheUtils.cacheDir(context, subDir),
                ResourceCacheUtils.fileName(url)).exists();
    }

    @Override
    public boolean hasCache(String key) {
        return key != null && entries.containsKey(key);
    }
}
