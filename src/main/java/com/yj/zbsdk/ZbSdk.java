/*
 * Serves as the host app's single entry point to the task SDK. A Builder collects settings, and
 * its init sets up logging, the floating window, shared config, the image loader and the HTTP
 * client, then sets the static flag that getInstance checks. After that, most methods either open
 * an SDK screen through ActivityStack or build a named flow with RequestCanceller, bind a fixed
 * chain of check tasks plus a request or final task, and schedule it. The task-start methods first
 * show NoticeDialog or OaidDialog when usage access or an OAID is missing. release cancels every
 * flow and clears the flag, so getInstance fails until init runs again.
 */
package com.yj.zbsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yj.zbsdk.core.annotation.Keep;
import com.yj.zbsdk.core.dialog.NoticeDialog;
import com.yj.zbsdk.core.dialog.PayDialog;
import com.yj.zbsdk.core.floating.FloatingWindow;
import com.yj.zbsdk.core.flow.DeviceInfoTask;
import com.yj.zbsdk.core.flow.NetworkCheckTask;
import com.yj.zbsdk.core.flow.ProgressInfo;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.ReadPhoneStateTask;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.yj.zbsdk.core.imageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.yj.zbsdk.core.imageloader.core.DisplayImageOptions;
import com.yj.zbsdk.core.imageloader.core.ImageLoader;
import com.yj.zbsdk.core.imageloader.core.ImageLoaderConfiguration;
import com.yj.zbsdk.core.imageloader.core.assist.QueueProcessingType;
import com.yj.zbsdk.core.imageloader.utils.StorageUtils;
import com.yj.zbsdk.core.manager.ActivityRegistry;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.MainThreadHelper;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.connect.LoggerInterceptor;
import com.yj.zbsdk.core.net.connect.RetryInterceptor;
import com.yj.zbsdk.core.storage.PrefsStore;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppContext;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.LogUtil;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.cpa.CpaTaskInfoImpl;
import com.yj.zbsdk.data.AdInfo;
import com.yj.zbsdk.data.SignTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsInfo;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo;
import com.yj.zbsdk.dialog.OaidDialog;
import com.yj.zbsdk.helper.BrandHelper;
import com.yj.zbsdk.listener.ActivityStackListener;
import com.yj.zbsdk.listener.CreateOrderListener;
import com.yj.zbsdk.listener.ShareListener;
import com.yj.zbsdk.listener.TaskServiceListener;
import com.yj.zbsdk.listener.UserListener;
import com.yj.zbsdk.module.aso.ASO_PermissionsTipsActivity;
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment;
import com.yj.zbsdk.module.zb.ZB_AppealActivity;
import com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity;
import com.yj.zbsdk.module.zb.ZB_MyAttentionActivity;
import com.yj.zbsdk.module.zb.ZB_MyCollectActivity;
import com.yj.zbsdk.module.zb.ZB_MyFansActivity;
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;
import com.yj.zbsdk.module.zb.ZB_TaskHomeFragment;
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity;
import com.yj.zbsdk.module.zb.ZB_VipSendActivity;
import com.yj.zbsdk.task.AsoTaskDetailsTask;
import com.yj.zbsdk.task.AsoTaskHomeTask;
import com.yj.zbsdk.task.BundleStringTask;
import com.yj.zbsdk.task.CpaBoostTask;
import com.yj.zbsdk.task.RefreshListCacheTask;
import com.yj.zbsdk.task.StoragePermissionTask;
import com.yj.zbsdk.task.ZbTaskDetailsTask;
import com.yj.zbsdk.task.ZbTaskHomeTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the static flag and the public listener fields, this class keeps no state of its own;
 * settings live in SdkConfig, ActivityRegistry and the scheduled flows.
 */
@Keep
public class ZbSdk {
    /**
     * Set to true by Builder.init and to false by release; volatile so a getInstance call on
     * another thread sees the change without locking.
     */
    private static volatile boolean initialized = false;

    /**
     * Public fields for the host to assign; this class stores them but does not read them itself.
     */
    public UserListener userApi;
    public ShareListener adApi;
    public ActivityStackListener cpaApi;
    public CreateOrderListener taskApi;
    public TaskServiceListener taskService;
    public PayDialog.PayAction payCallback;
    public PayDialog.PayCallback payResultCallback;

    private ZbSdk() {
        initDefaults();
    }

    /**
     * Lazy-holder idiom: the JVM builds the instance once, on first access to InstanceHolder,
     * which only happens in getInstance after the flag check. Class initialisation makes that
     * single creation thread-safe.
     */
    private static class InstanceHolder {
        private static ZbSdk instance = new ZbSdk();
    }

    @Keep
    public static ZbSdk getInstance() {
        // Throws an unchecked RuntimeException until Builder.init has run, and again after
        // release.
        if (!initialized) throw new RuntimeException("请先通过builder安装Sdk");
        return InstanceHolder.instance;
    }

    /**
     * Only stores the token in SdkConfig; no request is made here.
     */
    public void setToken(String token) {
        SdkConfig.getInstance().setToken(token);
    }

    /**
     * Same as postUserInfoWithCallback with no callback, so DeviceInfoTask receives null.
     */
    public void postUserInfo(String userinfo) {
        postUserInfoWithCallback(userinfo, null);
    }

    /**
     * Copies five JSON fields into SdkConfig, then schedules a network check and a device-info
     * flow, passing the callback, which may be null, to DeviceInfoTask.
     */
    public void postUserInfoWithCallback(String userinfo,
                                          @Nullable TokenCallback callback) {
        try {
            // optString returns an empty string for a missing key, so JSON without "oaid"
            // overwrites the stored OAID with an empty value. If the text is not valid JSON, the
            // constructor throws before any setter runs, the trace is printed, and the stored
            // values stay as they were.
            JSONObject jsonObject = new JSONObject(userinfo);
            SdkConfig.getInstance().setUserId(jsonObject.optString("userid"));
            SdkConfig.getInstance().setUserName(jsonObject.optString("name"));
            SdkConfig.getInstance().setAvatarUrl(jsonObject.optString("head_img"));
            SdkConfig.getInstance().setOpenId(jsonObject.optString("openid"));
            SdkConfig.getInstance().setOaId(jsonObject.optString("oaid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scheduled even when parsing failed, so the flow runs with whatever SdkConfig already
        // held.
        RequestCanceller.create("DEFAULT_TASK_ID_POST_INFO")
                .bindTask(new NetworkCheckTask())
                .bindTask(new DeviceInfoTask(callback))
                .getTaskStore().schedule();

    }

    /**
     * Returns the user id set in postUserInfo (or the stored one).
     */
    public String getUserId() {
        return SdkConfig.getInstance().getUserId();
    }

    public String getDeviceId() {
        return TaskApi.getInstance().buildDeviceInfo();
    }

    /**
     * Binds the four checks in this order and issues the request from the reporter's run. The
     * network call therefore happens when the flow reports, not during this method. The same
     * pattern repeats in the other load methods.
     */
    public void loadZbMyTaskList(int request_type, String task_keyword, ZbMyTaskCallback callback) {
        RequestCanceller.create("GET_ZB_MY_TASK_LIST")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().getMyTaskList(request_type, task_keyword, callback);
                    }
                })
                .getTaskStore().schedule();
    }

    /**
     * Same four-check flow as loadZbMyTaskList, under its own id, ending in a detail request that
     * passes task_id, is_top and from_type through unchanged.
     */
    public void loadZbTaskDetails(String task_id, boolean is_top, int from_type, ZbTaskDetailsCallback callback) {
        RequestCanceller.create("GET_ZB_TASK_DETAILS")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().getZbTaskDetail(task_id, is_top, from_type, callback);
                    }
                })
                .getTaskStore().schedule();
    }

    /**
     * Detail lookup for an ASO task, keyed by its unique string rather than a task id; otherwise
     * built the same way as loadZbTaskDetails.
     */
    public void loadAsoTaskDetails(String unique, boolean is_top, int from_type, AsoTaskDetailsCallback callback) {
        RequestCanceller.create("GET_ASO_TASK_DETAILS")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().getAsoTaskDetail(unique, is_top, from_type, callback);
                    }
                })
                .getTaskStore().schedule();
    }

    /**
     * Broadcasts the key on the EventBus topic "ZB_PAY_REFRESH_KEY"; nothing is stored here.
     */
    public void setPayRefreshKey(String key) {
        EventBus.getInstance().post("ZB_PAY_REFRESH_KEY", key);
    }

    public void setShareTryVipRefreshKey() {
        // Carries no data beyond the empty payload on its own topic.
        EventBus.getInstance().post("ZB_SHARE_TRY_VIP_REFRESH_KEY", "");
    }

    /**
     * Searches ZB tasks by level and keyword after the four checks and hands the listener to
     * TaskApi.searchZbTaskInfo.
     */
    public void loadZbTaskList(int level, String keyword, OnLoadedListener listener) {
        RequestCanceller.create("GET_ZB_TASK_LIST")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().searchZbTaskInfo(level, keyword, listener);
                    }
                })
                .getTaskStore().schedule();
    }

    public void startRandomZbTask() {
        // Reuses the "GET_ZB_TASK_LIST" id of loadZbTaskList, and always searches level 1 with an
        // empty keyword.
        RequestCanceller.create("GET_ZB_TASK_LIST")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().searchZbTaskInfo(1, "", info -> startRandomTask(info));
                    }

                    // Picks a uniform random index in [0, size). With five tasks, nextInt(5) gives
                    // 0 to 4, and the id of that task opens the details screen with source 0. A
                    // null or empty list opens nothing, and nothing reports that to the caller.
                    private void startRandomTask(ZbTaskInfo result) {
                        if (result.getZbTaskInfoData() != null && result.getZbTaskInfoData().size() > 0) {
                            int rd = new Random().nextInt(result.getZbTaskInfoData().size());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("id", result.getZbTaskInfoData().get(rd).id);
                            bundle.putSerializable("source", 0);
                            ActivityStack.startActivity(ZB_TaskDetailsActivity.class, bundle);
                        }
                    }
                })
                .getTaskStore().schedule();
    }

    /**
     * ASO counterpart of loadZbTaskList; the callback is handed on to TaskApi.searchAsoTaskInfo.
     */
    public void loadAsoTaskList(int level, String keyword, AsoTaskCallback callback) {
        RequestCanceller.create("GET_ASO_TASK_LIST")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .setReporter(new ProgressReporter<Boolean, Boolean>() {
                    @Override
                    public void run(TaskRunner taskRunner, Boolean networkChecked,
                                    Boolean readPhoneStateAuthorized, ProgressInfo progress,
                                    boolean requiresToken, boolean authorized) {
                        TaskApi.getInstance().searchAsoTaskInfo(level, keyword, callback);
                    }
                })
                .getTaskStore().schedule();
    }

    /**
     * Starts the screen through the activity's own helper with the caller's Context, unlike the
     * methods below, which go through ActivityStack without one.
     */
    public void openVipSend(Context context) {
        ZB_VipSendActivity.start(context);
    }

    public void openVipAccept(Context context) {
        ZB_VipAcceptActivity.launch(context);
    }

    /**
     * pageIndex goes into the Bundle under "index"; the red-dot variant below opens the same
     * screen without it.
     */
    public void openMyOrderReceiving(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", pageIndex);
        ActivityStack.startActivity(ZB_MyOrderReceivingActivity.class, bundle);
    }

    /**
     * Opens the same screen as openMyOrderReceiving, but passes two red-dot flags and no "index"
     * extra.
     */
    public void openMyOrderReceivingWithRedDot(boolean redDot, boolean redDotAppeal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("red_dot", redDot);
        bundle.putBoolean("red_dot_appeal", redDotAppeal);
        ActivityStack.startActivity(ZB_MyOrderReceivingActivity.class, bundle);
    }

    public void openAppeal() {
        ActivityStack.startActivity(ZB_AppealActivity.class);
    }

    /**
     * Alias of openAppeal; both open the same activity.
     */
    public void openAppealList() {
        openAppeal();
    }

    public void openMyCollect() {
        ActivityStack.startActivity(ZB_MyCollectActivity.class);
    }

    public void openMyAttention() {
        ActivityStack.startActivity(ZB_MyAttentionActivity.class);
    }

    public void openMyFans() {
        ActivityStack.startActivity(ZB_MyFansActivity.class);
    }

    // The employer page's message-centre, label, bill and invite rows: the SDK holds no such page
    // (no screen, URL or endpoint), so these open nothing; README "Left out".
    public void openMsgCenter() {
    }

    public void openLabelManager() {
    }

    public void openMyBill() {
    }

    public void openInviteZb() {
    }

    public void openBrowsingHistory() {
        ActivityStack.startActivity(ZB_BrowsingHistoryActivity.class);
    }

    /**
     * Gatekeeper for starting a CPA task. Without usage access it only shows the permission
     * notice. If the task carries the locked id of another task, it asks whether to drop or
     * continue that task. Otherwise it hands the task in a Bundle to a BundleStringTask flow.
     */
    public void startCpaTask(Context context, CpaTaskInfo info, CpaTaskInfo lockedInfo) {
        if (!AppExitUtil.hasUsageAccess()) {
            NoticeDialog.create(context)
                    .setTitle("温馨提示")
                    .setMessage("您的手机没有开启使用情况访问权限\n请开启后再试")
                    .setCancelButton("现在去开启", () ->
                            ActivityStack.startActivity(ASO_PermissionsTipsActivity.class)
                    ).show();
            return;
        }
        // A positive locked id that differs from the task's own id means another task is in
        // progress. Examples: locked 0 starts directly; locked 12 on task 12 also starts directly;
        // locked 12 on task 7 shows the dialog.
        if (info.getLockedTaskId() > 0 && info.getLockedTaskId() != info.getId()) {
            String tip;
            if (lockedInfo != null) {
                // Masks off the alpha byte and prints the rest in decimal. The default 0xFF2088FE
                // becomes 0x2088FE, written as "2132222".
                String colorStr = String.valueOf(ActivityRegistry.getInstance().getPrimaryColor() & 0xffffff);
                // Built as HTML with a font tag and <br> because the message is passed through
                // ActivityRegistry.toHtml below; the fallback text in the else branch uses a plain
                // newline instead.
                tip = "当前<font color=\"" + colorStr + "\">《"
                        + lockedInfo.getTaskName() + "》</font>任务正在进行中<br>是否要继续该任务？";
            } else {
                tip = "已有任务正在进行中\n是否要继续该任务？";
            }
            NoticeDialog.create(context)
                    .setTitle("温馨提示")
                    .setMessage(ActivityRegistry.toHtml(tip))
                    .setConfirmButton("放弃", () ->
                            RequestCanceller.create("DEFAULT_TASK_RELEASE",
                                            String.valueOf(info.getLockedTaskId()))
                                    .bindTask(new CpaBoostTask())
                                    .bindTask(new RefreshListCacheTask())
                                    .getTaskStore().schedule()
                    ).setCancelButton("继续任务", () -> {
                        // Continuing resumes the locked task, not the one tapped; with no
                        // lockedInfo, this button starts no flow.
                        if (lockedInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", lockedInfo);
                            RequestCanceller.create("DEFAULT_TASK_ID_CPA_LIST", bundle)
                                    .bindTask(new BundleStringTask())
                                    .getTaskStore().schedule();
                        }
                    }).show();
        } else {
            // Key "data" carries the task into the same "DEFAULT_TASK_ID_CPA_LIST" flow that is
            // used when continuing a locked task.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", info);
            RequestCanceller.create("DEFAULT_TASK_ID_CPA_LIST", bundle)
                    .bindTask(new BundleStringTask())
                    .getTaskStore().schedule();
        }
    }

    /**
     * Checks usage access the same way as startCpaTask and shows the same notice when it is
     * missing.
     */
    public void startSignTask(Context context, SignTaskInfo info) {
        if (!AppExitUtil.hasUsageAccess()) {
            NoticeDialog.create(context)
                    .setTitle("温馨提示")
                    .setMessage("您的手机没有开启使用情况访问权限\n请开启后再试")
                    .setCancelButton("现在去开启", () ->
                            ActivityStack.startActivity(ASO_PermissionsTipsActivity.class)
                    ).show();
        }
    }

    /**
     * Linear scan that returns the first task whose id matches. An id of zero or less returns null
     * at once without reading the list, so infos may be null only in that case.
     */
    private CpaTaskInfo findCpaTaskById(int id, ArrayList<CpaTaskInfo> infos) {
        if (id > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getId() == id) {
                    return infos.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Four checks followed by ZbTaskHomeTask, under the post-info id that postUserInfoWithCallback
     * also uses. No callback is taken, so any result is left to that task.
     */
    public void loadDefaultPostInfo() {
        RequestCanceller.create("DEFAULT_TASK_ID_POST_INFO")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .bindTask(new ZbTaskHomeTask())
                .getTaskStore().schedule();
    }

    /**
     * Each call builds a new fragment and hands the listener to its factory.
     */
    public Fragment getZbTaskHomeFragment(ZB_TaskHomeFragment.OnResultListener listener) {
        return ZB_TaskHomeFragment.newInstance(listener);
    }

    /**
     * ASO home counterpart of loadDefaultPostInfo, ending in AsoTaskHomeTask under its own id.
     */
    public void loadAsoHomeTaskList() {
        RequestCanceller.create("ASO_HOME_TASK_LIST")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .bindTask(new AsoTaskHomeTask())
                .getTaskStore().schedule();
    }

    public Fragment getAsoTaskHomeFragment(ASO_TaskHomeFragment.OnResultListener listener) {
        return ASO_TaskHomeFragment.newInstance(listener);
    }

    /**
     * Uses from_type 0.
     */
    public void releaseTask(String uniqueId) {
        releaseTaskWithType(uniqueId, 0);
    }

    /**
     * The flow ends in ZbTaskDetailsTask, which is given the unique id and from_type.
     */
    public void releaseTaskWithType(String uniqueId, int from_type) {
        RequestCanceller.create("DEFAULT_TASK_RELEASE")
                .bindTask(new NetworkCheckTask())
                .bindTask(new ReadPhoneStateTask())
                .bindTask(new DeviceInfoTask())
                .bindTask(new StoragePermissionTask())
                .bindTask(new ZbTaskDetailsTask(uniqueId, from_type))
                .getTaskStore().schedule();
    }

    public void openAsoTaskDetails(String unique, int from_type) {
        // Checks run in order, and only the first failing one shows a dialog: on API 29 or later,
        // a null or empty OAID shows OaidDialog with text chosen by device brand; next, missing
        // usage access shows the permission notice. The details flow is scheduled only when both
        // pass, and on API 28 the OAID is not checked at all. The dialogs attach to the activity
        // that ActivityMonitor recorded, which the Builder's resume callback keeps current.
        if (Build.VERSION.SDK_INT >= 29 && TextUtils.isEmpty(SdkConfig.getInstance().getOaid())) {
            OaidDialog.create(ActivityMonitor.getInstance().currentActivity())
                    .setMessage(BrandHelper.forBrand(Build.BRAND)).show();
        } else if (!AppExitUtil.hasUsageAccess()) {
            NoticeDialog.create(ActivityMonitor.getInstance().currentActivity())
                    .setTitle("温馨提示")
                    .setMessage("您的手机没有开启使用情况访问权限\n请开启后再试")
                    .setCancelButton("现在去开启", () ->
                            ActivityStack.startActivity(ASO_PermissionsTipsActivity.class)
                    ).show();
        } else {
            RequestCanceller.create("ASO_HOME_TASK_DETAILS")
                    .bindTask(new NetworkCheckTask())
                    .bindTask(new ReadPhoneStateTask())
                    .bindTask(new DeviceInfoTask())
                    .bindTask(new StoragePermissionTask())
                    .bindTask(new AsoTaskDetailsTask(unique, from_type))
                    .getTaskStore().schedule();
        }
    }

    /**
     * Stops the main-thread helper and cancels every flow, then clears the flag, so getInstance
     * throws until a builder's init runs again. The singleton and its listener fields stay in
     * InstanceHolder and are returned again after that.
     */
    public void release() {
        MainThreadHelper.release();
        RequestCanceller.cancelAll();
        initialized = false;
    }

    @Keep
    public static Builder builder(Application app) {
        return new Builder(app);
    }

    private void initDefaults() {
    }

    public void onCpaTaskListUpdated(Context context, CpaTaskInfo lockedTask, ArrayList<CpaTaskInfo> tasks) {
    }

    public void onAsoTaskListUpdated(Context context, AsoTaskInfo lockedTask, ArrayList<AsoTaskInfo> tasks) {
    }

    public void setCpaListListener(CpaTasksCallback callback) {
    }

    public interface ZbTaskDetailsCallback {
        void onZbTaskDetailsLoaded(ZbTaskDetailsInfo info);
    }

    public interface ZbMyTaskCallback {
        void onZbMyTaskLoaded(ZbMyTaskInfo info);
    }

    public interface AsoTaskDetailsCallback {
        void onAsoTaskDetailsLoaded(AsoTaskDetailsInfo info);
    }

    public interface AdListCallback {
        void onAdListLoaded(ArrayList<AdInfo> adInfos, AsoTaskInfoImpl asoTaskInfo,
                            CpaTaskInfoImpl cpaTaskInfo);
    }

    /**
     * Implemented inline by startRandomZbTask to open a random task from the result.
     */
    public interface OnLoadedListener {
        void onLoaded(ZbTaskInfo result);
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Passed through postUserInfoWithCallback to DeviceInfoTask.
     */
    public interface TokenCallback {
        void onFinish(String content);
    }

    public interface AsoTaskCallback {
        void onAsoTaskLoaded(AsoTaskInfo asoTaskInfo);
    }

    public interface CpaTasksCallback {
        void onCpaTasksLoaded(ArrayList<CpaTaskInfo> cpaTaskList);
    }

    public interface SignTasksCallback {
        void onSignTasksLoaded(ArrayList<SignTaskInfo> dailyTask,
                               ArrayList<SignTaskInfo> weekTask, ArrayList<SignTaskInfo> monthTask);
    }

    public interface CompleteCallback {
        void onComplete(boolean success);
    }

    /**
     * Holds settings in plain fields; nothing takes effect until init, apart from the activity
     * callback registered in the constructor.
     */
    @Keep
    public static class Builder {
        private boolean logEnabled = false;
        private String logFilePath;
        /**
         * Defaults to true and is passed to SdkConfig.setAutoCollect in init.
         */
        private boolean debugMode = true;
        private ZbConfig sdkConfig;
        private String appKey;
        private String channel;
        private int themeStyle;
        /**
         * ARGB with alpha 0xFF, i.e. fully opaque; startCpaTask strips that byte when it puts the
         * colour into HTML.
         */
        private int primaryColor = 0xFF2088FE;
        private boolean floatingEnabled = false;
        private Application application;

        private Builder(Application application) {
            this.application = application;
            // Only resume is handled: each resumed activity is passed to ActivityMonitor, which is
            // where openAsoTaskDetails gets the activity for its dialogs.
            this.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ActivityMonitor.getInstance().track(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * The only way to turn logging on: setting a path also sets logEnabled, so passing null
         * enables logging without a log file.
         */
        public Builder setLogFilePath(String logFilePath) {
            logEnabled = true;
            this.logFilePath = logFilePath;
            return this;
        }

        /**
         * Package-private, so only code in com.yj.zbsdk can pass a ZbConfig; if it is never
         * called, init hands null to ConfigManager.
         */
        Builder setConfig(ZbConfig config) {
            sdkConfig = config;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setThemeStyle(int style) {
            themeStyle = style;
            return this;
        }

        public Builder setPrimaryColor(int color) {
            primaryColor = color;
            return this;
        }

        public Builder setFloatingEnabled(boolean enabled) {
            floatingEnabled = enabled;
            return this;
        }

        /**
         * Synchronized on this builder and guarded by the static flag. A second init, from this
         * builder or a later one, returns without applying its settings until release clears the
         * flag.
         */
        public synchronized void init() {
            if (initialized) return;
            initialized = true;
            if (logEnabled) {
                LogUtil.enable();
                if (null != logFilePath)
                    LogUtil.setFilePath(logFilePath);
            }
            if (floatingEnabled) {
                FloatingWindow.enable();
            }

            // ActivityStack must be set up before the HttpClient block below, which reads
            // ActivityStack.getApplication() to build the cache directory.
            AppContext.init(application);
            ActivityStack.init(application);
            SdkConfig.getInstance().setAutoCollect(debugMode);
            SdkConfig.getInstance().setAppId(appKey);
            SdkConfig.getInstance().setAppKey(channel);
            PrefsStore.init(application);

            ConfigManager.getInstance().setConfig(sdkConfig);
            ActivityRegistry.getInstance().setThemeStyle(themeStyle);
            ActivityRegistry.getInstance().setPrimaryColor(primaryColor);

            StorageUtils.getOwnCacheDirectory(application, "imageloader/Cache");

            // Default display options for every load: memory and disk caching on, a gray colour
            // resource for empty URIs and failures, and EXIF orientation taken into account.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.color.zb_gray)
                    .showImageOnFail(R.color.zb_gray)
                    .considerExifParams(true)
                    .cacheOnDisk(true).build();

            // Decodes at most 480x800 for the memory cache and uses three worker threads. It keeps
            // one size per image in memory and names disk files by MD5. Memory is limited to 2 *
            // 1024 * 1024 = 2097152 bytes and disk to 52428800 bytes, and the newest request is
            // served first (LIFO).
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(application)
                    .memoryCacheExtraOptions(480, 800)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(options).build();

            ImageLoader.getInstance().init(configuration);

            // Both timeouts are 8000 ms, and responses are cached in "MagicCubeNetCache" under the
            // app's files directory. The logger interceptor is added before the retry interceptor,
            // which is given 3.
            HttpClient.setConfig(HttpClient.Config.newBuilder()
                    .connectionTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .cacheDirectory(new File(ActivityStack.getApplication().getFilesDir().getAbsolutePath()
                            + "/MagicCubeNetCache"))
                    .addInterceptor(new LoggerInterceptor("http", true))
                    .addInterceptor(new RetryInterceptor(3))
                    .build());
        }
    }
}
