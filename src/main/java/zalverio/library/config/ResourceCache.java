/*
 * Pairs an in-memory map of reward callbacks by ad id with a disk-backed URL cache capped at 512
 * MB. resolveUrl swaps a URL for its cached form when the disk cache exists and otherwise hands
 * back the input, so callers can use its result either way.
 */
package zalverio.library.config;

import zalverio.library.contract.callback.RewardAdCallback;
import zalverio.library.cache.video.server.CacheCallback;
import zalverio.library.cache.video.server.UrlCache;
import zalverio.library.core.SdkCore;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    /**
     * Not synchronized; concurrent put and remove from several threads are not guarded here.
     */
    private Map<String, RewardAdCallback> memoryCache;
    private static ResourceCache instance;
    private UrlCache diskCache;

    private ResourceCache() {
        memoryCache = new HashMap<>();
        // The disk cache is built only if SdkCore already has a context when the singleton is
        // first created; otherwise it stays null for this instance and resolveUrl, isCached and
        // registerListener fall back.
        if (diskCache == null && SdkCore.getInstance().getContext() != null) {
            try {
                diskCache = new UrlCache.Builder(SdkCore.getInstance()
                        .getContext().getApplicationContext()).maxSize(536870912L).build();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    public void put(String adId, RewardAdCallback callback) {
        // Null ids or callbacks are ignored; a second callback for the same id replaces the first.
        if (callback != null && adId != null) {
            memoryCache.put(adId, callback);
        }
    }

    public RewardAdCallback get(String adId){
        return memoryCache.get(adId);
    }

    public void remove(String adId) {
        if (adId != null) {
            memoryCache.remove(adId);
        }
    }

    public String resolveUrl(String url, CacheCallback listener) {
        if (diskCache != null && !TextUtils.isEmpty(url)) {
            try {
                // The listener is registered for this url before the lookup; on an empty url, a
                // missing cache or an exception the url is returned unchanged.
                if (listener != null) {
                    diskCache.addUrlListener(listener, url);
                }
                return diskCache.getCacheUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public boolean isCached(String url) {
        // False whenever the disk cache was never built.
        return diskCache != null && diskCache.isCached(url);
    }

    public void registerListener(CacheCallback callback) {
        if (diskCache != null && callback != null) {
            try {
                diskCache.registerListener(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
