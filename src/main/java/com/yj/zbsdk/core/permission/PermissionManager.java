package com.yj.zbsdk.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions from the current activity. The answer comes back through the
 * activity's onRequestPermissionsResult (BaseActivity forwards it to {@link #onRequestResult});
 * callers that poll {@link #hasPermission} also see a grant made any other way.
 */
public final class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();
    /**
     * Request codes start after 0x5a00 and are never reused while they stay within 16 bits.
     */
    private static final AtomicInteger codes = new AtomicInteger(0x5a00);

    private final Map<Integer, PermissionCallback> pending = new ConcurrentHashMap<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(String permission) {
        return hasPermission(permission);
    }

    public Request permissions(String[] permissions) {
        return new Request(permissions);
    }

    /** Delivers an activity's permission answer to the callback waiting on that request code. */
    public void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // The callback is removed before it is answered, so a second answer with the same code is
        // ignored. Codes not issued here fall through.
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) return;
        List<Permission> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied. Android sends empty results when the
            // request is interrupted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(new Permission(permissions[i], false));
            }
        }
        answer(callback, permissions, denied);
    }

    private static void answer(PermissionCallback callback, String[] permissions, List<Permission> denied) {
        // An empty request gives a nameless Permission that counts as granted.
        String name = permissions.length == 0 ? "" : permissions[0];
        callback.onResult(new Permission(name, denied.isEmpty()));
        callback.onResult(denied);
    }

    public final class Request {
        private final String[] permissions;

        private Request(String[] permissions) {
            this.permissions = permissions;
        }

        /** Answers at once when all are held or there is no activity to ask from. */
        public void request(PermissionCallback callback) {
            List<Permission> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(permission)) denied.add(new Permission(permission, false));
            }
            Activity activity = ActivityMonitor.getInstance().getCurrentActivity();
            // With no activity, the caller gets the denied list at once, and no request is made.
            if (denied.isEmpty() || activity == null) {
                answer(callback, permissions, denied);
                return;
            }
            // The mask keeps the code in the lower 16 bits, which ActivityCompat requires. For
            // example, 0x5a01 is issued first, and after 0xffff the codes wrap to 0.
            int code = codes.incrementAndGet() & 0xffff;
            pending.put(code, callback);
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }
}
