/*
 * Lazily created singleton that forwards cache writes and lookups to an AdCacheStore, a
 * DefaultAdCacheStore from the start. Each method checks the store for null first, so without one
 * put does nothing and both lookups return false.
 */
package zalverio.library.provider;

import zalverio.library.provider.impl.cache.AdCacheStore;
import zalverio.library.provider.impl.cache.DefaultAdCacheStore;

import android.content.Context;

/**
 * 广告缓存管理器
 */
public class AdCacheManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdCacheManager instance;
    private AdCacheStore cache = new DefaultAdCacheStore();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    public void put(String url, long timestamp) {
        if (cache != null) {
            cache.put(url, timestamp);
        }
    }

    /**
     * Only this lookup is synchronized; put and hasCache run without the lock.
     */
    public synchronized boolean isCached(Context context, String url, String subDir) {
        return cache != null && cache.isCached(context, url, subDir);
    }

    public boolean hasCache(String key) {
        return cache != null && cache.hasCache(key);
    }
}
