/*
 * Runs the task-details network work: calling the focus or cancel-focus URL, applying for a task,
 * uploading one image, compressing and uploading a batch of screenshots, and submitting the
 * finished task. Each request goes through HttpClient with a JsonCallback, and most attach the SDK
 * token as the authorization header. Results return through the callback interfaces declared here,
 * while applyTask and uploadFile also leave their results in the public taskId and uploadedPath
 * fields. The batch upload compresses on a background thread, then hands each file to the main
 * looper to upload.
 */
package com.yj.zbsdk.module.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.dialog.TaskStateDialog;
import com.yj.zbsdk.core.dialog.WaitingDialog;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.net.request.JsonCallback;
import com.yj.zbsdk.core.net.JsonRequestBody;
import com.yj.zbsdk.core.net.MultipartBuilder;
import com.yj.zbsdk.core.utils.ImageCompressor;
import com.yj.zbsdk.core.utils.ResponseChecker;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.core.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZB_TaskDetailsPresenter {

    private Context context;
    /**
     * Set by uploadFile to the resource base URL plus the server's "Path" value; empty until an
     * upload is accepted.
     */
    public String uploadedPath = "";
    /**
     * Set by applyTask from the "id" field of a successful apply response; empty before that.
     */
    public String taskId = "";

    public ZB_TaskDetailsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends a GET to the focus URL when isFollowed is true, otherwise to the cancel-focus URL,
     * with uniqueCode appended, and ignores the response.
     */
    public void loadTask(Context context, boolean isFollowed, String uniqueCode) {
        HttpClient.Builder request = (HttpClient.Builder) HttpClient.get((isFollowed ? ApiUrls.getFocusUrl() : ApiUrls.getCancelFocusUrl()) + uniqueCode)
                .header("authorization", SdkConfig.getInstance().getToken());
        request.execute(new JsonCallback<String>(context, "加载中") {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                // The response is not used
            }
        });
    }


    public void applyTask(boolean noCheck, String uniqueCode, ApplyCallback callback) {
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        ((HttpClient.Builder) HttpClient.post(ApiUrls.getApplyTaskUrl() + uniqueCode).header("authorization", SdkConfig.getInstance().getToken())).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                String body = response.getBody();
                if (ResponseChecker.isSuccess(response)) {
                    taskId = ResponseChecker.getString(body, "id");
                    // With noCheck the caller is notified through a main-looper post after a
                    // success toast; otherwise it is notified at once and a dialog shows the
                    // server's validate_time inside red HTML font markup.
                    if (noCheck) {
                        new Handler(Looper.getMainLooper()).post(() -> notifyApplied(callback));
                    } else {
                        String randomText = "请在<font color='#FD3C27'>" + ResponseChecker.getString(body, "validate_time") + "</font>内提交，以免超时导致无法提交。恶意提交或骗单，可能封号哟！";
                        callback.onApplied();
                        TaskStateDialog.create(ZB_TaskDetailsPresenter.this.context)
                                .setBannerAction(TaskStateDialog.BannerAction.APPLY)
                                .setTitle("报名成功")
                                .setDescription(randomText)
                                .show();
                    }
                }
            }

            private void notifyApplied(ApplyCallback cb) {
                ToastHelper.getInstance().show("申请成功！");
                cb.onApplied();
            }

            // Cancelling here rather than in onSuccess also closes the dialog for responses that
            // fail the success check.
            @Override
            public void onFinish() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }


    /**
     * Uploads one image as the multipart part "file" and, when ResponseChecker.isOk accepts the
     * response, sets uploadedPath before calling the callback, so the callback can already read
     * it.
     */
    public void uploadFile(String imagePath, ApplyCallback callback) {
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("上传中，请稍候...");
        waitingDialog.show();
        ((HttpClient.Builder) ((HttpClient.Builder) HttpClient.post(ApiUrls.getUploadImageUrl())
                .header("authorization", SdkConfig.getInstance().getToken()))
                .body(MultipartBuilder.create().addFile("file", new File(imagePath)).build()))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (ResponseChecker.isOk(response)) {
                            String body = response.getBody().toString();
                            Log.e("test1", ApiUrls.getResourceBaseUrl() + body);
                            // If "Path" is "a/b.jpg", uploadedPath becomes the resource base URL
                            // directly followed by "a/b.jpg"; no separator is added here.
                            uploadedPath = ApiUrls.getResourceBaseUrl() + ResponseChecker.getString(body, "Path");
                            callback.onApplied();
                            ToastHelper.getInstance().show("上传成功！");
                        }
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastHelper.getInstance().show("失败，请重试");
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.cancel();
                        }
                    }
                });
    }

    public interface ApplyCallback {
        void onApplied();

    }

    public interface ValidateTimeCallback {
        void onValidateTime(String validateTime);
    }

    public interface ImagesUploadCallback {
        void onImagesUploaded(List<String> imagePath, boolean lastUpLoaded) throws JSONException;
    }

    /**
     * Returns at once while compression runs on a new thread. sourceList is created per call and
     * shared by all uploads of that batch. An empty list uploads nothing and never calls back.
     */
    public void compressAndUpload(List<String> imagePath, ImagesUploadCallback callback) {
        List<String> sourceList = new ArrayList<>();

        new Thread(() -> compressImages(imagePath, sourceList, callback)).start();

    }


    private void compressImages(List<String> imagePath, List sourceList, ImagesUploadCallback callback) {
        for (int i = 0; i < imagePath.size(); i++) {
            int targetWidth = 480;
            int targetHeight = 800;
            int quality = 80;
            // The index makes each name distinct within a batch, such as
            // userId_deviceId_2_screenshot.jpg for the third image; a later batch writes to the
            // same names.
            String targetPath = ActivityStack.getCurrentContext().getFilesDir().getPath() + "/" +
                    SdkConfig.getInstance().getUserId() + "_" +
                    SdkConfig.getInstance().getDeviceId() + "_" +
                    i + "_" +
                    "screenshot.jpg";

            boolean compressed = ImageCompressor.compress(imagePath.get(i), targetWidth, targetHeight, quality, targetPath);

            // Fall back to the original image when compression fails
            String finalPath = compressed ? targetPath : imagePath.get(i);
            if (!compressed) {
                ToastHelper.getInstance().show("压缩失败");
            }
            // One post per image, without waiting for earlier uploads, so several requests can be
            // in flight at once.
            new Handler(Looper.getMainLooper()).post(() ->
                    uploadImage(finalPath, sourceList, imagePath, callback)
            );
        }
    }

    /**
     * Appends the server's "Path" to the shared list on each accepted response and reports the
     * whole list; lastUpLoaded is true only when the list reaches the input size. With three
     * images the callback sees sizes 1, 2 and 3 in completion order, not input order, and a
     * rejected upload keeps the flag false for every call.
     */
    private void uploadImage(String filePath, List<String> sourceList, List<String> imagePaths, ImagesUploadCallback callback) {
        ((HttpClient.Builder) HttpClient.post(ApiUrls.getUploadImageUrl())
                .body(MultipartBuilder.create().addFile("file", new File(filePath)).build()))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse response) throws JSONException {
                        if (ResponseChecker.isOk(response)) {
                            String body = response.getBody().toString();
                            sourceList.add(ResponseChecker.getString(body, "Path"));
                            callback.onImagesUploaded(sourceList, sourceList.size() == imagePaths.size());
                        }
                    }
                });
    }


    /**
     * Posts applyDataJson as the JSON body and, on success, passes the response's "validate_time2"
     * field to the callback; the callback is not called otherwise.
     */
    public void submitTask(String applyDataJson, ValidateTimeCallback callback) {
        ((HttpClient.Builder) ((HttpClient.Builder) HttpClient.post(ApiUrls.getCommitTaskUrl())
                .header("authorization", SdkConfig.getInstance().getToken()))
                .body(new JsonRequestBody(applyDataJson)))
                .execute(new JsonCallback<String>(context, "提交中，请稍候...") {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (ResponseChecker.isSuccess(response)) {
                            String body = response.getBody().toString();
                            String validateTime = ResponseChecker.getString(body, "validate_time2");
                            callback.onValidateTime(validateTime);
                        }
                    }
                });
    }

}
