/*
 * Runs one ASO task for a host activity. It builds a TaskRunner chain of five actions and shows a
 * floating overlay with the target app icon and a rank hint. Chain callbacks are turned into
 * progress-label text in the host activity, reminder toasts, and dialogs that pause the chain
 * until the user answers. show2 must come first: it sets activity and taskDetails, which
 * initStepMessages, startTaskChain and every listener branch read. Whether the task has ended is
 * kept in CacheStore under a key built from the task id; finishCaptureUpload sets it, and
 * clearTaskEnded and restartTask reset it.
 */
package com.yj.zbsdk.core.floating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ActivityRegistry;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.MainThreadHelper;
import com.yj.zbsdk.core.dialog.NoticeDialog;
import com.yj.zbsdk.core.floating.action.AppStoreInstallAction;
import com.yj.zbsdk.core.floating.action.AppInstallAction;
import com.yj.zbsdk.core.floating.action.AppTaskAction;
import com.yj.zbsdk.core.floating.action.AsoActionStep;
import com.yj.zbsdk.core.flow.ProgressInfo;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskChainListener;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.imageloader.core.ImageLoader;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.core.utils.LogUtil;
import com.yj.zbsdk.core.utils.HardwareInfo;
import com.yj.zbsdk.core.utils.data.CacheStore;
import com.yj.zbsdk.image.PackageInfoUtils;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.util.ArrayList;

public class AsoFloatingWindow {

    /**
     * Host activity: it holds the progress views, is the context for every NoticeDialog, and is
     * finished by the expired-task dialog; release sets it to null.
     */
    private Activity activity;
    /**
     * Overlay created in show2 and hidden, shown or detached by the listener and release; it is
     * null again after release.
     */
    private FloatingWindow floatingWindow;
    private TextView messageView;
    private ImageView iconView;
    /**
     * Last step number passed to onStepStarted; it stays 0 until the chain reports its first step.
     */
    private int currentStep;
    /**
     * Stays null when show2 gets null task details, and release and restartTask then return early.
     */
    private TaskRunner taskChain;
    private AsoTaskDetailsData taskDetails;
    private TextView progressText;
    private ConstraintLayout progressBox;
    /**
     * Keyed by AsoStepID values; entries holding "%s" are templates, the rest are fixed text.
     */
    private SparseArray<String> stepMessages = new SparseArray<>();

    /**
     * Reads taskDetails.task_steps.app_info.app_name for three entries, so taskDetails and its
     * nested step and app info must be non-null before this runs; show2 sets them first.
     */
    private void initStepMessages() {
        stepMessages.put(AsoStepID.ERROR, "");
        stepMessages.put(AsoStepID.REQUEST_USAGE, "正在申请应用查看使用情况权限");
        stepMessages.put(AsoStepID.REQUEST_USAGE_SUCCESS, "申请应用查看使用情况权限成功");
        stepMessages.put(AsoStepID.REQUEST_FLOATING, "正在申请悬浮窗权限");
        stepMessages.put(AsoStepID.REQUEST_FLOATING_SUCCESS, "申请悬浮窗权限成功");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE, "正在申请读写外存储权限");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS, "申请读写外存储权限成功");
        stepMessages.put(AsoStepID.APPLY_TASK, "任务申请中......");
        stepMessages.put(AsoStepID.APPLY_TASK_SUCCESS, "申请任务成功");
        stepMessages.put(AsoStepID.PUSH_TASK_STATE_FAILURE, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", taskDetails.task_steps.app_info.app_name));
        stepMessages.put(AsoStepID.TARGET_APP_IS_RUNNING, String.format("%s已经打开", taskDetails.task_steps.app_info.app_name));
        stepMessages.put(AsoStepID.START_PUSH_APP_RUNNING_STEP, "");
        stepMessages.put(AsoStepID.PUSH_APP_RUNNING_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.COUNT_APP_RUNNING_TIME, "%s");
        stepMessages.put(AsoStepID.APP_RUNNING_COMPLETE, "运行任务已完成");
        stepMessages.put(AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION, "正在检查应用商城是否安装");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE, "开始下载应用商城");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE_SUCCESS, "应用商城下载成功");
        stepMessages.put(AsoStepID.START_INSTALL_APP_STORE, "正在安装应用商城");
        stepMessages.put(AsoStepID.INSTALL_APP_STORE_SUCCESS, "已经安装应用商城");
        stepMessages.put(AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION, "正在检查应用商城的运行状况");
        stepMessages.put(AsoStepID.LAUNCH_APP_STORE, "正在打开应用商城");
        stepMessages.put(AsoStepID.APP_STORE_RUNNING, "已经进入应用商城");
        stepMessages.put(AsoStepID.START_PUSH_APP_STORE_RUNNING, "");
        stepMessages.put(AsoStepID.PUSH_APP_STORE_RUNNING_SUCCESS, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION, "");
        stepMessages.put(AsoStepID.TARGET_APP_INSTALLED, String.format("%s已安装成功", taskDetails.task_steps.app_info.app_name));
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_INSTALLED, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS, "");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP, "正在卸载已经存在的任务软件");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP_SUCCESS, "卸载完成, 点击继续");
        stepMessages.put(AsoStepID.ENABLE_UPLOAD_CAPTURE, "正在准备截图上传");
        stepMessages.put(AsoStepID.DISABLE_UPLOAD_CAPTURE, "截图数量不足");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_SUCCESS, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_FAILURE, "截图压缩失败，请检查图片");
        stepMessages.put(AsoStepID.START_PUSH_CAPTURE_STEP, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_FAILURE, "");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_SUCCESS, "%s");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_FAILURE, "%s");
        stepMessages.put(AsoStepID.START_PUSH_COMPLETE, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_FAILURE, "更新任务状态失败,任务停止");
        stepMessages.put(AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, "");
    }

    /**
     * Example: before any step starts currentStep is 0, so this returns false; once step 1 has
     * started it returns true.
     */
    boolean hasStarted() {
        return currentStep >= 1;
    }

    /**
     * Order matters: details and messages come first, and the chain is built before the views are
     * looked up. The listener reads progressText, progressBox and floatingWindow only when its
     * callbacks run.
     */
    public void show2(Activity activity, AsoTaskDetailsData taskDetails) {
        this.activity = activity;
        this.taskDetails = taskDetails;
        initStepMessages();
        startTaskChain();
        // The progress label and its box belong to the activity's own layout, not to the overlay.
        progressText = (TextView) activity.findViewById(R.id.tvDownProgress);
        progressBox = (ConstraintLayout) activity.findViewById(R.id.boxDownProgress);
        // The y offset is three quarters of the screen height; for example 1920 px gives 1440 px
        // from the top.
        floatingWindow = FloatingWindow.createWithGravity(0, 3 * HardwareInfo.getScreenHeight() / 4, Gravity.TOP);
        // The layout is inflated against the top-of-stack context and attached to the top base
        // activity, not to the activity argument.
        View view = LayoutInflater.from(ActivityStack.getTopContext()).inflate(R.layout.zb_aso_layout_flaoting_window, null, false);
        floatingWindow.attach(ActivityStack.getTopBaseActivity(), view);
        messageView = (TextView) view.findViewById(R.id.tv);
        iconView = (ImageView) view.findViewById(R.id.image);

        // The close button only hides the overlay; the chain keeps running and later callbacks may
        // show it again.
        view.findViewById(R.id.imageCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWindow.hide();
            }
        });
    }

    /**
     * Views and the overlay are dropped first. Then pending requests under the chain's key are
     * cancelled, the chain is completed only if it holds no cache, and its cache is cleared.
     */
    public void release() {
        activity = null;
        progressBox = null;
        if (floatingWindow != null) {
            floatingWindow.detach();
            floatingWindow = null;
        }

        if (taskChain == null) {
            return;
        }
        RequestCanceller.cancel(taskChain.getKey());
        if (taskChain != null && !taskChain.hasCache()) {
            taskChain.complete();
        }
        taskChain.clearCache();
    }

    /**
     * The picked image comes back to the host activity's onActivityResult with this requestCode.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * user_id is used as the list index. A null list or an index past the end returns at once; for
     * example, a size of 2 with an index of 2 does nothing.
     */
    private void uploadCapture(ArrayList<String> capturePathList, int user_id) {
        if (capturePathList == null || capturePathList.size() <= user_id)
            return;

        final String originalPath = capturePathList.get(user_id);
        // The converted path is shown in a toast, with 1 passed as the second argument.
        String path = ActivityRegistry.convertPath(originalPath);
        ToastHelper.getInstance().show(path, 1);
    }

    /**
     * Returns without building anything when there are no task details. Actions run in the order
     * they are added, and the chain is registered with RequestCanceller under the task id.
     */
    private void startTaskChain() {
        if (taskDetails == null) {
            return;
        }
        taskChain =
                        RequestCanceller.create(taskDetails.id, taskDetails)
                                .addAction(new FloatingPermissionStep())
                                .addAction(new AppCheckAction())
                                .addAction(new AppStoreInstallAction())
                                .addAction(new AppInstallAction())
                                .addAction(new AppTaskAction())
                                .build()
                                .addListener(new TaskChainListener() {
                                    @Override
                                    public void onStepStarted(TaskRunner taskRunner, ProgressInfo progressInfo, int step, int totalStep, boolean isUiThread) {
                                        super.onStepStarted(taskRunner, progressInfo, step, totalStep, isUiThread);
                                        currentStep = step;
                                    }

                                    @Override
                                    public void onStepStopped(TaskRunner taskRunner, ProgressInfo progressInfo, int step, int totalStep, boolean isUiThread) {
                                        floatingWindow.hide();
                                    }

                                    @Override
                                    public void onStepInfo(TaskRunner taskChain, ProgressInfo progressInfo, final StepInfo stepInfo, int progress, int total, boolean isUiThread) {
                                        String message = stepMessages.get(stepInfo.getStepId());
                                        LogUtil.debug(stepInfo.getData().toString());
                                        if (stepInfo.getState() == StepInfo.TaskStepState.ERROR) {
                                            progressText.setText(stepInfo.getData().toString());
                                            floatingWindow.hide();

                                        } else if (stepInfo.getStepId() == AsoStepID.LAUNCH_APP_STORE) {
                                            progressText.setText("打开应用市场");

                                        } else if (stepInfo.getStepId() == AsoStepID.TARGET_APP_IS_RUNNING) {
                                            int delayMin = 5 * 1000;
                                            int delayMax = 10 * 1000;
                                            // Math.random() is in [0,1), so the delay falls in
                                            // [5000, 10000) ms; for example 0.5 gives 2500 + 5000
                                            // = 7500 ms.
                                            int delay = (int) (Math.random() * (delayMax - delayMin) + delayMin);  //提醒间隔时间
                                            // Posting through a main-looper Handler shows the
                                            // toast on the UI thread, whatever thread the callback
                                            // came from.
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                showTrialTooShortToast();
                                            }, delay);
                                            floatingWindow.hide();
                                        } else if (stepInfo.getStepId() == AsoStepID.APP_STORE_RUNNING) {
                                            // The rank is wrapped in red bold markup, and
                                            // Html.fromHtml turns it into styled text for the
                                            // overlay message.
                                            String text = "排名在<font size='48' color='#E4301E'> <b>" + taskDetails.task_steps.rank
                                                    + " </b></font>位左右，找到相同软件截取下载中或已安装后的截图";
                                            messageView.setText(Html.fromHtml(text));
                                            floatingWindow.show();
                                            // The icon URL is the resource base URL followed by
                                            // the task's relative icon path.
                                            ImageLoader.getInstance().displayImage(ApiUrls.getResourceBaseUrl() + taskDetails.task_steps.app_info.icon, iconView);
                                            int delayMin = 5 * 1000;
                                            int delayMax = 10 * 1000;
                                            int delay = (int) (Math.random() * (delayMax - delayMin) + delayMin);  //提醒间隔时间
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                showCaptureRequiredToast();
                                            }, delay);
                                        } else if (stepInfo.getStepId() == AsoStepID.TARGET_APP_INSTALLED) {
                                            progressText.setText("打开试玩应用");
                                        }
                                        progressBox.setEnabled(true);
                                    }

                                    // Reminder posted after the random delay in the
                                    // TARGET_APP_IS_RUNNING branch.
                                    private void showTrialTooShortToast() {
                                        SpannableStringBuilder style = new SpannableStringBuilder("试玩30秒以上并截图！！！");
                                        // The span runs from 0 to 13, the full length of the
                                        // 13-character message.
                                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#E4301E")), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ToastHelper.getInstance().show("试玩30秒以上并截图！！！");
                                    }

                                    // Reminder posted after the random delay in the
                                    // APP_STORE_RUNNING branch; the 11-character message is
                                    // coloured red over its whole length.
                                    private void showCaptureRequiredToast() {
                                        SpannableStringBuilder style = new SpannableStringBuilder("请务必按要求截图！！！");
                                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#E4301E")), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ToastHelper.getInstance().show(style);
                                    }


                                    @Override
                                    public void onStepProgress(TaskRunner taskRunner, ProgressInfo progressInfo, int step, int totalStep, float currentProgress, float maxProgress, boolean isUiThread) {
                                        super.onStepProgress(taskRunner, progressInfo, step, totalStep, currentProgress, maxProgress, isUiThread);
                                        if (step == AsoActionStep.STORE_CHECK.step) {
                                            progressBox.setVisibility(View.VISIBLE);
                                            progressBox.setEnabled(false);
                                            // The float percentage is added as text; for example
                                            // 42.5 gives "42.5%".
                                            progressText.setText(String.format("正在下载“%s”，%s", taskDetails.task_steps.market_info.name, currentProgress + "%"));
                                        } else if (step == AsoActionStep.RUN_APP.step) {
                                            LogUtil.debug(String.format("已运行%s秒,剩余%s秒", (int) currentProgress, (int) (maxProgress - currentProgress)));
                                            progressBox.setVisibility(View.VISIBLE);
                                            progressBox.setEnabled(false);
                                            // The casts truncate; for example current 12.7 and max
                                            // 30.0 give 12 seconds run and 17 remaining.
                                            progressText.setText(String.format("继续试玩(已试玩%s秒,剩余%s秒)", (int) currentProgress, (int) (maxProgress - currentProgress)));
                                        }
                                    }

                                    @Override
                                    public void onStepEvent(TaskRunner taskRunner, ProgressInfo progressInfo, StepInfo stepInfo, int step, int totalStep, boolean isUiThread) {
                                        if (stepInfo.getStepId() == AsoStepID.DOWNLOAD_APP_STORE) {

                                            showActionDialog(taskRunner, String.format("手机中未检查到[%s]\n将为您自动下载\n下载后根据提示完成任务", taskDetails.task_steps.market_info.package_name), "知道了");

                                        } else if (stepInfo.getStepId() == AsoStepID.START_INSTALL_APP_STORE) {
                                            // Posted to the main thread because it writes to a
                                            // view.
                                            MainThreadHelper.with(this).post(() -> showInstallingStore());
                                        } else if (stepInfo.getStepId() == AsoStepID.REQUEST_USAGE) {
                                            showActionDialog(taskRunner, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");

                                        } else if (stepInfo.getStepId() == AsoStepID.REQUEST_FLOATING) {

                                            showActionDialog(taskRunner, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                                        } else if (stepInfo.getStepId() == AsoStepID.PUSH_TASK_STATE_FAILURE
                                                || stepInfo.getStepId() == AsoStepID.PUSH_CAPTURE_STEP_FAILURE
                                                || stepInfo.getStepId() == AsoStepID.PUSH_COMPLETE_FAILURE) {
                                            // Any of the three push failures leads to the same
                                            // dialog, and either of its buttons finishes the
                                            // activity.
                                            MainThreadHelper.with(this).post(() -> showTaskExpiredDialog());
                                        } else if (stepInfo.getStepId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                                            taskRunner.complete();
                                            // Off the UI thread it toasts only when
                                            // getCapturedCount() is exactly 1; on the UI thread it
                                            // always shows the not-enough toast.
                                            if (!isUiThread && getCapturedCount() == 1) {
                                                ToastHelper.getInstance().show("请上传截图");
                                            } else if (isUiThread) {
                                                ToastHelper.getInstance().show("截图数量不够");

                                            }
                                        }
                                    }

                                    // Replaces the progress label with the installing-store text.
                                    private void showInstallingStore() {
                                        progressText.setText("正在安装应用市场");
                                    }


                                    @Override
                                    public void onStepFinished(TaskRunner taskRunner, ProgressInfo progressInfo, int step, int totalStep, boolean isDirectToUpload, boolean isUiThread) {
                                        // the last step of the chain ends the task
                                        if (step == totalStep) {
                                            finishCaptureUpload();
                                        } else if (step == AsoActionStep.RUN_APP.step) {
                                            floatingWindow.hide();
                                        }


                                    }


                                });
    }

    /**
     * Prompts the user to return to the host app and upload screenshots. Whether it succeeds or
     * throws, the progress box is hidden and the ended flag is stored, so isTaskEnded then returns
     * true.
     */
    private void finishCaptureUpload() {
        try {
            String message = "请返回" + PackageInfoUtils.getAppName() + "应用，上传截图！！！";
            SpannableStringBuilder style = new SpannableStringBuilder(message);
            // The red span starts after the 3-character prefix and covers only the app name; for
            // example, a 4-character name spans 3 to 7.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#E4301E")), 3, PackageInfoUtils.getAppName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ToastHelper.getInstance().show(style);
            progressBox.setVisibility(View.GONE);
            CacheStore.getInstance().put("aso_key_task_is_end" + taskDetails.id, true);
        } catch (Exception e) {
            progressBox.setVisibility(View.GONE);
            CacheStore.getInstance().put("aso_key_task_is_end" + taskDetails.id, true);
            // Fallback text without the app name, used when building the styled message throws.
            ToastHelper.getInstance().show("请返回应用，上传截图！！！");
        }
    }

    /**
     * Pauses first, then posts the dialog. Both listeners are empty, so neither button resumes or
     * completes the runner.
     */
    private void showUploadCaptureNotice(TaskRunner taskRunner) {
        taskRunner.pause();
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.with(activity).setTitle("温馨提示").setMessage((CharSequence) "请上传截图").setOnConfirmListener(new NoticeDialog.OnNoticeConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }).setCancelButton("继续任务", new NoticeDialog.OnNoticeCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                        .show();
            }
        });
    }

    /**
     * Both buttons finish the host activity. It touches dialog views, so callers post it to the
     * main thread.
     */
    private void showTaskExpiredDialog() {
        NoticeDialog.with(activity).setMessage((CharSequence) "任务已失效，请重新申请任务").setOnConfirmListener(new NoticeDialog.OnNoticeConfirmListener() {
            @Override
            public void onConfirm() {
                activity.finish();
            }
        }).setCancelButton("知道了", new NoticeDialog.OnNoticeCancelListener() {
            @Override
            public void onCancel() {
                activity.finish();
            }
        }).show();
    }

    /**
     * The runner is paused on the calling thread before the dialog is posted, so no further step
     * runs while the dialog is pending. The cancel button, labelled with cancelMessage, resumes
     * the runner, while confirm completes it.
     */
    private void showActionDialog(TaskRunner taskRunner, String message, String cancelMessage) {
        taskRunner.pause();
        MainThreadHelper.with(this).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.with(activity).setTitle("温馨提示").setMessage((CharSequence) message).setCancelButton(cancelMessage, new NoticeDialog.OnNoticeCancelListener() {
                    @Override
                    public void onCancel() {
                        taskRunner.resume();
                    }
                }).setOnConfirmListener(new NoticeDialog.OnNoticeConfirmListener() {
                    @Override
                    public void onConfirm() {
                        taskRunner.complete();
                    }
                }).show();
            }
        });
    }

    /**
     * Screenshots picked for this task so far. The details screen picks and uploads them itself
     * and tells this window nothing (pickImage/uploadCapture here are unused), so none are counted.
     */
    private int getCapturedCount() {
        return 0;
    }

    /**
     * Clears the ended flag before scheduling, so isTaskEnded reads false while the chain runs
     * again.
     */
    public void restartTask() {
        if (taskChain == null) {
            return;
        }
        clearTaskEnded();
        taskChain.schedule();
    }

    /**
     * Returns false when the key was never written. It reads taskDetails.id, so show2 must have
     * received non-null details.
     */
    public boolean isTaskEnded(){
        return CacheStore.getInstance().get("aso_key_task_is_end" + taskDetails.id, false);
    }

    /**
     * Writes false instead of removing the key, which isTaskEnded treats the same as an absent
     * key.
     */
    public void clearTaskEnded(){
        CacheStore.getInstance().put("aso_key_task_is_end" + taskDetails.id, false);
    }

    /**
     * Stores -1L under a key built from the package name; this class writes the value but never
     * reads it.
     */
    public void resetInstallTime(String packageName){
        CacheStore.getInstance().put("aso_install_time_" + packageName, -1L);
    }
}
