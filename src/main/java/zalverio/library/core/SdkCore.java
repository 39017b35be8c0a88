package zalverio.library.core;

import android.content.Context;
import android.text.TextUtils;

import zalverio.library.config.AdRequestParams;

/**
 * Process state of the ad SDK: the application context, the debug flag and the app type (1 sends
 * the unsigned requests to the ax host).
 */
public class SdkCore {
    private static SdkCore instance;
    private Context context;
    private boolean debug;
    private int appType;

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void init(Context context, boolean debug, int appType) {
        // Only the application context is kept, so an Activity passed here is not held for the
        // life of the process.
        this.context = context == null ? null : context.getApplicationContext();
        this.debug = debug;
        this.appType = appType;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    /** An app id is needed before any ad is requested. */
    public boolean hasCredentials() {
        // Needs both SdkCore.init with a context and AdRequestParams.init with a non-empty app id,
        // in either order.
        return context != null && !TextUtils.isEmpty(AdRequestParams.getInstance().getAppId());
    }

    public int getAppType() {
        return appType;
    }
}
