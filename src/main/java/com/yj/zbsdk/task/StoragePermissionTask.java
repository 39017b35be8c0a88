/*
 * Ensures external-storage write access before the chain goes on. If write is missing it requests
 * write and read together, then polls until write is granted, the task stops being alive, or the
 * callback answers. A dead task or missing write gives a toast and false, and checkResult passes
 * only a non-null true, so a refusal stops the chain.
 */
package com.yj.zbsdk.task;

import android.Manifest;

import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.permission.Permission;
import com.yj.zbsdk.core.permission.PermissionCallback;
import com.yj.zbsdk.core.permission.PermissionManager;
import com.yj.zbsdk.core.utils.ToastHelper;

/**
 * 申请外存储权限
 */
public class StoragePermissionTask extends BaseTask<Boolean, Boolean> {

    /**
     * Null until the permission callback runs; any non-null value ends the wait loop.
     */
    private Boolean granted;

    @Override
    protected Boolean execute(Boolean args, Boolean lastResult, TaskRunner taskRunners, ProgressReporter<Boolean, Boolean> progressReporter) throws Exception {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            PermissionManager.getInstance().permissions(permission).request(new PermissionCallback() {
                @Override
                public boolean onResult(Permission permission) {
                    granted = permission.granted;
                    return permission.granted;
                }
            });
        }

        // 等待用户授权结果，或任务结束
        while (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isAlive() && granted == null) {
            synchronized (this) {
                try {
                    // Nothing in this class notifies, so each pass just waits up to 200 ms before
                    // rechecking; wait needs the monitor, hence the synchronized block.
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isAlive()) {
            ToastHelper.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        }
        // The outcome comes from a fresh check of write access; the callback's value only ended
        // the wait.
        granted = PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!granted) {
            ToastHelper.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        }

        return true;
    }

    @Override
    protected boolean checkResult(Boolean lastResult) {
        return super.checkResult(lastResult)
                && lastResult != null
                && lastResult;
    }
}
