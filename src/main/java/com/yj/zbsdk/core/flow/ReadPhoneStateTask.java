/*
 * Makes sure the app holds the phone-state permission, asking for it when missing and blocking the
 * task until there is an answer. The callback only records the user's response; the final result
 * is read again from the permission manager after the wait.
 */
package com.yj.zbsdk.core.flow;

import android.Manifest;

import com.yj.zbsdk.core.permission.Permission;
import com.yj.zbsdk.core.permission.PermissionCallback;
import com.yj.zbsdk.core.permission.PermissionManager;
import com.yj.zbsdk.core.utils.ToastHelper;

/**
 * 读手机状态任务
 */
public class ReadPhoneStateTask extends BaseTask<Boolean, Boolean> {

    /**
     * Stays null until the permission callback runs, which is what ends the wait loop when the
     * user denies.
     */
    private Boolean granted;

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskRunner runner, ProgressReporter<Boolean, Boolean> reporter) throws Exception {
        boolean has = PermissionManager.hasPermission(Manifest.permission.READ_PHONE_STATE);
        if (has) {
            return true;
        } else {
            PermissionManager.getInstance().permissions(new String[]{Manifest.permission.READ_PHONE_STATE}).request(new PermissionCallback() {
                @Override
                public boolean onResult(Permission permission) {
                    granted = permission.granted;
                    return granted;
                }
            });
        }
        // Polls every 200 ms until the permission is held, the task stops or the callback has
        // fired.
        while (!Boolean.valueOf(PermissionManager.hasPermission(Manifest.permission.READ_PHONE_STATE)).booleanValue() && this.isAlive() && this.granted == null) {
            synchronized (this) {
                try {
                    this.wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!this.isAlive()) {
            ToastHelper.getInstance().show("没有读取手机状态权限，将不能进入下一步");
            return false;
        }
        // The actual permission state overrides whatever the callback reported.
        granted = PermissionManager.hasPermission(Manifest.permission.READ_PHONE_STATE);
        if (!granted) {
            ToastHelper.getInstance().show("没有读取手机状态权限，将不能进入下一步");
            return false;
        } else
            return true;
    }

    @Override
    protected boolean checkResult(Boolean result) {
        return super.checkResult(result) && result != null && result;
    }
}
