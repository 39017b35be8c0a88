package com.yj.zbsdk.core.permission;

import java.util.List;

/**
 * Answer of a permission request. Callers override one of the two: the combined answer (granted
 * only when every permission asked was granted) or the list of the permissions denied.
 */
public abstract class PermissionCallback {

    public boolean onResult(Permission permission) {
        // In the combined answer, the name is the first permission asked.
        return permission.granted;
    }

    public void onResult(List<Permission> denied) {
    }
}
