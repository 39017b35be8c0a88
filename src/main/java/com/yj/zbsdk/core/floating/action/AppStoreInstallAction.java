/*
 * Makes sure the app store named in the task's market info is installed before later steps run. If
 * the store is missing, execute downloads its APK from the resource base URL plus download_url
 * into the app's files directory, forwarding progress to the reporter. It then checks that the
 * archive declares the expected package and waits for the install. onStart begins the same
 * download early and warms HTTP connections. onFinish persists the output under getKey(), fallback
 * reads it back, and onPrepare deletes the APK recorded in that persisted state.
 */
package com.yj.zbsdk.core.floating.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressInfo;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.floating.AppCheckState;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.floating.state.TaskState;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.download.DownloadListeners;
import com.yj.zbsdk.core.net.download.DownloadManager;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns an AppCheckState into a TaskState that carries the task details plus the downloaded APK
 * path and its package name.
 */
public class AppStoreInstallAction extends BaseTask<AppCheckState, TaskState> {
    /**
     * Full download address, set by onStart and again by execute, and shared between them through
     * this instance.
     */
    private String downloadUrl;

    @Override
    protected String getKey() {
        // Key shared by onFinish, fallback and onPrepare for the persisted TaskState.
        return "AppStoreCheckAction";
    }

    @Override
    protected boolean checkResult(TaskState result) {
        // A missing result or missing details fails; otherwise it succeeds only if the resolved
        // store package is non-empty and installed.
        if (result == null || result.getTaskDetails() == null) return false;
        String appPackage = resolvePackage(result.getTaskDetails().task_steps.market_info.package_name);
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        return AppExitUtil.isAppInstalled(appPackage);
    }

    @Override
    protected TaskState fallback(TaskRunner taskRunner, AppCheckState input) {
        return (TaskState) getTaskStore().get(getKey(), null);
    }

    @Override
    protected boolean hasInput(AppCheckState input, TaskState lastOutput) {
        if (input != null
                && input.getTaskDetails() != null) {
            String url = input.getTaskDetails().task_steps.market_info.package_name;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onFinish(TaskRunner runner, AppCheckState input, TaskState output, boolean finished) {
        // Persists output as given, including null, under the key that fallback and onPrepare
        // read.
        getTaskStore().edit().put(getKey(), output).commit();
    }

    @Override
    protected TaskState execute(final AppCheckState input, TaskState last, TaskRunner taskRunner,
                                final ProgressReporter<AppCheckState, TaskState> taskReporter) {
        // Without task details there is no state to build, so null is returned.
        if ((input == null || input.getTaskDetails() == null)) {
            return null;
        }
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        AsoTaskDetailsData taskDetails = input.getTaskDetails();
        String appPkg = resolvePackage(taskDetails.task_steps.market_info.package_name);
        // Recomputed here so execute works whether or not onStart ran first.
        downloadUrl = ApiUrls.getResourceBaseUrl() + taskDetails.task_steps.market_info.download_url;
        if (last == null) {
            last = new TaskState();
        }
        last.setTaskDetails(taskDetails);
        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("正在检查应用商城是否安装", AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION), isCancelled());
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        // When the store is already installed, download and install are skipped and only success
        // is reported.
        if (!AppExitUtil.isAppInstalled(appPkg)) {

            if (!runWith(taskReporter, taskRunner, input, last)) {
                return last;
            }

            // downloadWithProgress reports its own success or error step, so on false nothing more
            // is reported here.
            boolean download = downloadApp(downloadUrl, appPkg, input, last, taskRunner, taskReporter);

            if (!runWith(taskReporter, taskRunner, input, last)) {
                return last;
            }

            if (!download) return last;

            // Uses the path downloadWithProgress saved on last; null only when no path was
            // recorded.
            File apk = getDownloadFile(last);

            if (apk == null) {
                return last;
            }
            taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("正在安装应用商城", AsoStepID.START_INSTALL_APP_STORE), isCancelled());
            if (!runWith(taskReporter, taskRunner, input, last)) {
                return last;
            }
            // False when the file is gone or is not the expected package.
            boolean installComplete = waitForAppStoreInstall(apk, appPkg);
            // Checked first because waitForAppStoreInstall also returns true when the task stops
            // during polling.
            if (!isAlive()) {
                return last;
            }
            if (!installComplete) {
                taskReporter.report(taskRunner, input, last, getState(), StepInfo.error("应用商城尚未安装完成", AsoStepID.ERROR), isCancelled());
                return last;
            }
        }
        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("已经安装应用商城", AsoStepID.INSTALL_APP_STORE_SUCCESS), isCancelled());
        return last;
    }

    private void copyKeywordToClipboard(String keyword) {
        if (!isEnabled()) return;
        ClipboardManager cm = (ClipboardManager) ActivityStack.getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", keyword));
        ToastHelper.getInstance().show(String.format("已复制【%s】并搜索，请在列表中找到任务对象", keyword));
    }

    private boolean downloadApp(String url, String appPkg, final AppCheckState input, TaskState last, TaskRunner taskRunner,
                                ProgressReporter<AppCheckState, TaskState> taskReporter) {
        return downloadWithProgress(url, appPkg, taskRunner, input, last, taskReporter);
    }

    private boolean isDownloadValid(TaskState last, String appPkg) {
        String filePath = last.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (TextUtils.isEmpty(last.getPackageName())) {
            return false;
        }
        if (!last.getPackageName().equals(appPkg)) {
            return false;
        }
        File apk = new File(filePath);
        return apk.exists() && isExpectedApk(apk, appPkg);
    }

    private boolean isValidApk(File apk) {
        try {
            PackageInfo packageInfo = ActivityStack.getCurrentContext().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            return !TextUtils.isEmpty(packageInfo == null ? null : packageInfo.packageName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the archive with getPackageArchiveInfo and accepts it only when its declared package
     * equals appPkg. An unparseable file gives null info, and any exception gives false.
     */
    private boolean isExpectedApk(File apk, String appPkg) {
        try {
            PackageInfo packageInfo = ActivityStack.getCurrentContext().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            return packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)
                    && packageInfo.packageName.equals(appPkg);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a File for the recorded path without checking that it exists; null when no path is
     * recorded.
     */
    private File getDownloadFile(TaskState last) {
        String filePath = last.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    @Override
    public void onStart(TaskRunner runner, AppCheckState input, TaskState output, ProgressInfo info) {
        if (input != null && input.getTaskDetails() != null) {
            String url = ApiUrls.getResourceBaseUrl() + input.getTaskDetails().task_steps.market_info.download_url;
            downloadUrl = TextUtils.isEmpty(url) ? downloadUrl : url;
            if (TextUtils.isEmpty(downloadUrl)) return;
            DownloadManager.getInstance().enqueue(downloadUrl);
            HttpClient.warmUp(downloadUrl);
            HttpClient.warmUp(ApiUrls.getAsoBoostUrl());
        }
    }

    /**
     * Blocks on download(), which returns the saved file's path, held in appStoreUrl; any
     * exception counts as failure.
     */
    private boolean downloadWithProgress(final String url, String pkg, TaskRunner taskRunner, final AppCheckState input, final TaskState last,
                                         final ProgressReporter<AppCheckState, TaskState> taskReporter) {
        String appStoreUrl;
        String path = getContext().getFilesDir().getPath();
        try {
            appStoreUrl = HttpClient.DownloadBuilder.url(url)
                    .dir(path)
                    .tag(url)
                    .listener(new DownloadListeners.ProgressListener() {
                        @Override
                        public void onProgress(int percent, long total, long download) {
                            // Progress arriving after the task stops is dropped rather than
                            // reported.
                            if (!isAlive()) return;
                            taskReporter.reportProgress(taskRunner, input, last, getState(), percent, total, isCancelled());
                        }
                    })
                    .download();
        } catch (Exception e) {
            appStoreUrl = null;
            e.printStackTrace();
        }
        // complete becomes true only for an existing file whose package matches pkg. The path and
        // package are then saved on last, so getDownloadFile can find the APK.
        boolean complete = false;
        if (!TextUtils.isEmpty(appStoreUrl)) {
            File apk = new File(appStoreUrl);
            if (!apk.exists()) {
                // A missing file returns false without reporting an error step.
                return false;
            }
            if (isExpectedApk(apk, pkg)) {
                complete = true;
                last.setFilePath(appStoreUrl);
                last.setPackageName(pkg);
            }
        }
        if (complete) {
            taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("应用商城下载成功", AsoStepID.DOWNLOAD_APP_STORE_SUCCESS), isCancelled());
        } else {
            taskReporter.report(taskRunner, input, last, getState(), StepInfo.error("应用商城下载失败", AsoStepID.ERROR), isCancelled());
        }
        return complete;
    }

    /**
     * Polls every 200 ms only when AppExitUtil.requiresInstall says the APK still needs
     * installing, and stops early when the task is no longer alive. It returns true whether
     * polling ended by install or by the task stopping, and also when no install was needed.
     */
    private boolean waitForAppStoreInstall(File apk, String appPkg) {
        if (!apk.exists() || !isExpectedApk(apk, appPkg)) {
            return false;
        }
        if (AppExitUtil.requiresInstall(apk)) {
            while (!AppExitUtil.isAppInstalled(appPkg) && isAlive()) {
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onPrepare(TaskRunner runner) {
        TaskState state = (TaskState) getTaskStore().get(getKey(), null);
        if (state == null) {
            return;
        }
        File apk = getDownloadFile(state);
        if (apk != null && apk.exists()) {
            apk.delete();
        }
    }

    private void copyFile(File src, File dst) {
        if (src == null || !src.exists() || dst == null) {
            return;
        }

        if (dst.exists()) {
            dst.delete();
        } else {
            File dir = dst.getParentFile();
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            try {
                dst.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileInputStream fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024 * 5];
            int len;
            while ((len = fis.read(buffer)) != -1 && isAlive()) {
                fos.write(buffer, 0, len);
            }
            if (isAlive()) {
                fos.flush();
            }
            fos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
