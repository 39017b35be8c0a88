/*
 * Receives cache events with key and timestamp, and success-or-failure state changes.
 */
package zalverio.library.manager;

import android.content.Context;

public interface AdStatusListener {

    void onCacheEvent(Context context, String cacheKey, long timestamp);

    void onStateChanged(boolean success);
}
