package zalverio.library.provider.impl.cache;

import android.content.Context;

/** Where cached ad resources are recorded: key (the resource URL) and the time it was stored. */
public interface AdCacheStore {

    void put(String url, long timestamp);

    /**
     * In DefaultAdCacheStore, a null subDir means the "zalverio_ad" folder.
     */
    boolean isCached(Context context, String url, String subDir);

    /**
     * Unlike isCached, this looks only at recorded entries and never at the disk.
     */
    boolean hasCache(String key);
}
