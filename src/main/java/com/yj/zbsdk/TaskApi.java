/*
 * Talks to the task backend for an Android SDK: it lists and searches task offers, loads task
 * details and the user's own tasks, and reports task status, results, rewards, ad clicks and
 * screenshot proof. Plain list and detail calls send the user token as an authorization header.
 * The other calls build a base JSON envelope with buildBaseParams, nest their own fields under
 * "BusParam", and encrypt it with encryptRequest. encryptRequest also loads the appKey field that
 * these calls then send as a header, so it must run before the request is built. Every call
 * reports back through a callback, with null, false or an empty list on failure, usually after an
 * error toast.
 */
package com.yj.zbsdk;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.yj.zbsdk.core.annotation.KeepMembers;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.RequestBody3;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.net.request.JsonCallback;
import com.yj.zbsdk.core.utils.AppContext;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.DateUtils2;
import com.yj.zbsdk.core.utils.DeviceIds;
import com.yj.zbsdk.core.utils.EncryptUtil;
import com.yj.zbsdk.core.utils.HardwareInfo;
import com.yj.zbsdk.core.utils.JsonParser;
import com.yj.zbsdk.core.utils.LogUtil;
import com.yj.zbsdk.core.utils.NetworkInfo;
import com.yj.zbsdk.core.utils.RootDetector;
import com.yj.zbsdk.core.utils.SimulatorDetector;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.cpa.CpaTaskInfoImpl;
import com.yj.zbsdk.image.DeveloperSettings;
import com.yj.zbsdk.image.RomInfo;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskImpl;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务api
 */
public class TaskApi {
    /**
     * Shared instance, created on the first getInstance call; the appKey and sessionKey fields
     * below live on it, so all callers share them.
     */
    private static TaskApi instance;
    /**
     * Stays null until encryptRequest first runs. Each encrypted call runs encryptRequest before
     * it adds this as the "appKey" header, so the header carries the app id just read from
     * SdkConfig.
     */
    private String appKey = null;
    /**
     * Read only inside encryptRequest, where its last four characters become the second half of
     * the encryption key.
     */
    private String sessionKey = null;

    /**
     * Used by submitTaskScreenshots; the result is true only when the server's response envelope
     * reports success.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Lazy singleton: the first call builds the object and later calls return that same object,
     * along with its cached key fields.
     */
    @KeepMembers
    public static TaskApi getInstance() {
        if (instance == null) {
            instance = new TaskApi();
        }
        return instance;
    }

    /**
     * Builds the envelope shared by every encrypted request: developer app id, developer user id,
     * device number, request time and protocol version. Callers add a nested "BusParam" object. A
     * JSONException propagates to the caller's try block, which then reports failure to its
     * callback.
     */
    public JSONObject buildBaseParams() throws JSONException {
        JSONObject busParam = new JSONObject();
        busParam.put("DeveloperAppKey", SdkConfig.getInstance().getAppId());
        busParam.put("DeveloperUserId", SdkConfig.getInstance().getUserId());
        busParam.put("DeviceNo", DeviceIds.getImei());
        // Set fresh on each call, so every request carries its own build time.
        busParam.put("ReqTime", DateUtils2.getNowTime());
        // Fixed protocol version, the same value buildDeviceInfo sends.
        busParam.put("Version", 210);
        return busParam;
    }

    /**
     * Collects device identifiers, hardware and network facts, and environment checks into one
     * JSON string, which searchAsoTaskInfo sends as "system_info". Any exception while collecting
     * drops the whole object, and the method returns an empty string instead of partial data.
     */
    public String buildDeviceInfo() {
        try {
            JSONObject busParam = new JSONObject();
            // The current activity context is needed by the CUID and UTDID lookups below.
            Context context = ActivityStack.getCurrentContext();
            busParam.put("DeveloperAppKey", SdkConfig.getInstance().getAppId());
            busParam.put("DeveloperUserId", SdkConfig.getInstance().getUserId());
            // Each identifier is lowercased before it is stored; if a lookup returns null, the
            // NullPointerException from toLowerCase is caught below and the result is "".
            busParam.put("Cuid", com.baidu.android.common.util.CommonParam.getCUID(context).toLowerCase());
            busParam.put("Imei", DeviceIds.getImei().toLowerCase());
            busParam.put("Utdid", com.ta.utdid2.device.UTDevice.getUtdid(context).toLowerCase());
            busParam.put("Android_id", DeviceIds.getAndroidId().toLowerCase());
            busParam.put("ReqTime", DateUtils2.getNowTime());
            busParam.put("Version", 210);
            busParam.put("DeviceOsVer", Build.VERSION.RELEASE);
            busParam.put("DeviceBrand", Build.BRAND);
            // 1 means the device is on Wi-Fi; any other state, including no network, is sent as 2.
            busParam.put("NetType", NetworkInfo.isWifi() ? 1 : 2);
            busParam.put("BSSID", NetworkInfo.getBssid());
            // Despite the key name, this carries the numeric API level, for example 30; the
            // human-readable release string goes in DeviceOsVer.
            busParam.put("DeviceMsg", Build.VERSION.SDK_INT);
            busParam.put("IsSimulator", SimulatorDetector.isSimulator());
            busParam.put("IsRoot", RootDetector.isRooted());
            busParam.put("CpuInfo", HardwareInfo.getCpuInfo());
            busParam.put("DeviceManufacturer", Build.MANUFACTURER);
            busParam.put("IsSim", HardwareInfo.isSimCardPresent());
            busParam.put("DeveloperAppPackName", ActivityStack.getCurrentContext().getApplicationInfo().packageName);
            busParam.put("DeviceTypeName", Build.MODEL);
            busParam.put("DeviceSystemRom", RomInfo.getSystemRom());
            // TamperStatus, LimitMismatchingStatus and Morethan12HoursStatus are sent as constant
            // false; no check is made for them here.
            busParam.put("TamperStatus", false);
            // This field is true when
            // HardwareInfo.isInfoMismatched() returns true.
            busParam.put("InfoMismatchingStatus", HardwareInfo.isInfoMismatched());
            // DeveloperSettings decides whether the boot time looks abnormal; the raw uptime is
            // sent separately as BootTime.
            busParam.put("BootTimeStatus", DeveloperSettings.isBootTimeAbnormal());
            busParam.put("LimitMismatchingStatus", false);
            // Derived from the charging state and battery level; see isBatteryAbnormal.
            busParam.put("BatteryAbnormalStatus", isBatteryAbnormal());
            busParam.put("Morethan12HoursStatus", false);
            // Whole seconds since boot, counting deep sleep: an elapsedRealtime of 7,200,500 ms is
            // sent as 7200 after integer division.
            busParam.put("BootTime", SystemClock.elapsedRealtime() / 1000);
            busParam.put("IsCharging", HardwareInfo.isCharging());
            busParam.put("RemainingBattery", HardwareInfo.getRemainingBattery());
            // Sent as the constant 3600, not measured.
            busParam.put("ScreenActivation", 3600);
            Settings.Secure.getInt(AppContext.getAppContext().getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
            // Both developer flags are read through the application context, so they do not depend
            // on which activity is in front.
            busParam.put("DeviceEnableAdb", DeveloperSettings.isAdbEnabled(AppContext.getApplicationContext()));
            busParam.put("DevelopmentEnable", DeveloperSettings.isDevelopmentEnabled(AppContext.getApplicationContext()));
            // The object is serialized here; callers get text, not a JSONObject.
            return busParam.toString();
        } catch (Exception ignored) {

        }
        // Reached only after an exception; the receiver gets "" in place of the device JSON.
        return "";
    }

    /**
     * Flags a battery that is charging and already above 90 percent. For example, charging at 95
     * gives true, charging at exactly 90 gives false, and not charging at 100 gives false, because
     * the level is only read while charging.
     */
    public boolean isBatteryAbnormal() {
        boolean isCharging = HardwareInfo.isCharging();
        if (isCharging) {
            int remainingBattery = HardwareInfo.getRemainingBattery();
            return remainingBattery > 90;
        }
        return false;
    }

    /**
     * Searches the plain task list by page and keyword. On success the listener gets a
     * ZbTaskInfoImpl built from the response's "data" object; otherwise it gets null and an error
     * toast is shown.
     */
    public void searchZbTaskInfo(int page, String keywords, ZbSdk.OnLoadedListener listener) {
        try {
            // GET request. Page and keywords go in the query string, and the user token goes in
            // the authorization header.
            HttpClient.get(ApiUrls.getTaskUpListUrl())
                    .addParam("page", page)
                    .addParam("keywords", keywords)
                    .addHeader("authorization", SdkConfig.getInstance().getUserToken())
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            // HTTP-level failure: the body is not parsed at all.
                            if (!response.isSuccess()) {
                                listener.onLoaded(null);
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getAsoUpListUrl());
                            } else {
                                try {
                                    LogUtil.d(response.getBody());
                                    // The body is parsed twice: once into TaskResponseResult to
                                    // check the success flag, then as a raw JSONObject to pull out
                                    // "data".
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        JSONObject jsonObject = new JSONObject(response.getBody());
                                        // optJSONObject returns null when "data" is missing or not
                                        // an object, and that null is what ZbTaskInfoImpl
                                        // receives.
                                        listener.onLoaded(new ZbTaskInfoImpl(jsonObject.optJSONObject("data")));
                                    } else {
                                        listener.onLoaded(null);
                                        // The server rejected the request, so its own message is
                                        // shown in place of a numbered error.
                                        ToastHelper.getInstance().showToast(taskResponseResult.getMsg());
                                    }
                                } catch (Exception e) {
                                    listener.onLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getTaskUpListUrl());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getTaskUpListUrl());
                            listener.onLoaded(null);
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being built or dispatched, before any
            // callback runs.
            listener.onLoaded(null);
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getTaskUpListUrl());
        }
    }

    /**
     * Loads one task's details. isNewTask is checked first and takes precedence; otherwise
     * taskListType 0 selects the general task-info endpoint, and any other value selects the
     * user's own task-info endpoint. For example, isNewTask false, type 2 and id "15" request
     * getUserTaskInfoUrl() + "15". The task id is appended straight onto the URL.
     */
    public void getZbTaskDetail(String taskId, boolean isNewTask, int taskListType, ZbSdk.ZbTaskDetailsCallback callback) {
        String url;
        if (isNewTask) {
            url = ApiUrls.getNextTaskUrl() + taskId;
        } else if (taskListType == 0) {
            url = ApiUrls.getTaskInfoUrl() + taskId;
        } else {
            url = ApiUrls.getUserTaskInfoUrl() + taskId;
        }

        try {
            // Authenticated only by the user token header; no encrypted body is sent.
            HttpClient.get(url)
                    .addHeader("authorization", SdkConfig.getInstance().getUserToken())
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            if (!response.isSuccess()) {
                                callback.onZbTaskDetailsLoaded(null);
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getTaskInfoUrl());
                            } else {
                                try {
                                    LogUtil.d(response.getBody());
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // The details object is built only when the envelope parses
                                    // and reports success; otherwise the callback gets null.
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        JSONObject jsonObject = new JSONObject(response.getBody());
                                        callback.onZbTaskDetailsLoaded(new ZbTaskDetailsImpl(jsonObject.optJSONObject("data")));
                                    } else {
                                        callback.onZbTaskDetailsLoaded(null);
                                        ToastHelper.getInstance().showToast(taskResponseResult.getMsg());
                                    }
                                } catch (Exception e) {
                                    callback.onZbTaskDetailsLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getTaskInfoUrl());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getTaskInfoUrl());
                            callback.onZbTaskDetailsLoaded(null);
                        }
                    });
        } catch (Exception e) {
            callback.onZbTaskDetailsLoaded(null);
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getTaskInfoUrl());
        }
    }

    /**
     * Same endpoint choice and parsing as getZbTaskDetail, but against the ASO task endpoints, and
     * no toasts are shown on any path. Every failure, including one while picking the URL, which
     * here sits inside the try, reaches the callback as null.
     */
    public void getAsoTaskDetail(String taskId, boolean isNewTask, int taskListType, ZbSdk.AsoTaskDetailsCallback callback) {
        try {
            String url;
            if (isNewTask) {
                url = ApiUrls.getNextTaskUrl() + taskId;
            } else if (taskListType == 0) {
                url = ApiUrls.getAsoTaskInfoUrl() + taskId;
            } else {
                url = ApiUrls.getAsoUserTaskInfoUrl() + taskId;
            }

            // The next-task URL is shared with getZbTaskDetail; only the two non-new endpoints
            // differ.
            HttpClient.get(url)
                    .addHeader("authorization", SdkConfig.getInstance().getUserToken())
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            if (!response.isSuccess()) {
                                callback.onAsoTaskDetailsLoaded(null);
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // A missing envelope and an envelope marked unsuccessful are
                                    // treated alike: both yield null.
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        JSONObject jsonObject = new JSONObject(response.getBody());
                                        callback.onAsoTaskDetailsLoaded(new AsoTaskDetailsImpl(jsonObject.optJSONObject("data")));
                                    } else {
                                        callback.onAsoTaskDetailsLoaded(null);
                                    }
                                } catch (Exception e) {
                                    callback.onAsoTaskDetailsLoaded(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            callback.onAsoTaskDetailsLoaded(null);
                        }
                    });
        } catch (Exception e) {
            callback.onAsoTaskDetailsLoaded(null);
        }
    }

    /**
     * Loads one page of the user's own tasks, filtered by the status string. Unlike the other list
     * calls, the envelope's success flag is not checked; any body that parses as JSON goes whole
     * to ZbMyTaskImpl.
     */
    public <T> void getMyTaskList(int page, String type, ZbSdk.ZbMyTaskCallback callback) {
        try {
            HttpClient.get(ApiUrls.getTaskListUrl())
                    .addParam("page", page)
                    .addParam("status", type)
                    .addHeader("authorization", SdkConfig.getInstance().getUserToken())
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            if (!response.isSuccess()) {
                                callback.onZbMyTaskLoaded(null);
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getTaskInfoUrl());
                            } else {
                                try {
                                    // The full response object is passed on, not its "data"
                                    // member, so ZbMyTaskImpl reads the envelope itself.
                                    JSONObject jsonObject = new JSONObject(response.getBody());
                                    callback.onZbMyTaskLoaded(new ZbMyTaskImpl(jsonObject));
                                } catch (Exception e) {
                                    callback.onZbMyTaskLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getTaskInfoUrl());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getTaskInfoUrl());
                            callback.onZbMyTaskLoaded(null);
                        }
                    });
        } catch (Exception e) {
            callback.onZbMyTaskLoaded(null);
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getTaskInfoUrl());
        }
    }

    /**
     * Searches ASO tasks with a POST. Page, keywords and a freshly collected device-info JSON go
     * in the form body, and the user token goes in the header. On success the callback gets an
     * AsoTaskInfoImpl built from "data"; otherwise it gets null.
     */
    public void searchAsoTaskInfo(int page, String keywords, ZbSdk.AsoTaskCallback callback) {
        try {
            HttpClient.post(ApiUrls.getAsoUpListUrl())
                    .addBodyParam("page", page)
                    .addBodyParam("keywords", keywords)
                    .addBodyParam("system_info", getInstance().buildDeviceInfo())
                    .addHeader("authorization", SdkConfig.getInstance().getUserToken())
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            if (!response.isSuccess()) {
                                callback.onAsoTaskLoaded(null);
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getAsoUpListUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // As in the other list calls, the object is built only from a
                                    // successful envelope's "data" member.
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        JSONObject jsonObject = new JSONObject(response.getBody());
                                        callback.onAsoTaskLoaded(new AsoTaskInfoImpl(jsonObject.optJSONObject("data")));
                                    } else {
                                        callback.onAsoTaskLoaded(null);
                                        ToastHelper.getInstance().showToast(taskResponseResult.getMsg());
                                    }
                                } catch (Exception e) {
                                    callback.onAsoTaskLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getTaskUpListUrl());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getTaskUpListUrl());
                            callback.onAsoTaskLoaded(null);
                        }
                    });
        } catch (Exception e) {
            callback.onAsoTaskLoaded(null);
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getTaskUpListUrl());
        }
    }

    /**
     * Fetches CPA offers with an encrypted request and drops offers for apps that are already
     * installed and not in progress. The callback always receives the same list object created
     * here: on failure it is empty, and on success it holds the filtered offers.
     */
    public void getCpaTaskList(ZbSdk.CpaTasksCallback callback) {
        // Created before the request so every failure branch, including the outer catch, can hand
        // back an empty list and never null.
        ArrayList<CpaTaskInfo> tasksResult = new ArrayList<>();

        try {
            // The base envelope goes out without a BusParam section; the server needs only the
            // developer and device fields for this list.
            JSONObject busParam = buildBaseParams();
            // Must come before addHeader below: encryptRequest is what assigns the appKey field
            // read there.
            String paramJsonInfo = encryptRequest(busParam.toString());

            HttpClient.post(ApiUrls.getCpaTaskListUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getCpaTaskListUrl());
                                callback.onCpaTasksLoaded(tasksResult);
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        JSONObject jsonObject = new JSONObject(response.getBody());
                                        // The offers sit in a top-level "BusParam" array, not
                                        // under "data" as in the token-based calls. A missing
                                        // array leaves the list empty.
                                        JSONArray infoArr = jsonObject.optJSONArray("BusParam");

                                        // The null check sits in the loop condition, so a missing
                                        // array skips the loop and does not throw.
                                        for (int i = 0; infoArr != null && i < infoArr.length(); i++) {
                                            tasksResult.add(new CpaTaskInfoImpl(infoArr.optJSONObject(i)));
                                        }

                                        // 已安装且不在进行中的任务不展示
                                        for (int i = 0; i < tasksResult.size(); i++) {
                                            // An installed app whose task is not underway is
                                            // removed. The index steps back after each removal so
                                            // the element that slides into slot i is still
                                            // checked. For example, with [A, B] both installed and
                                            // idle: i=0 removes A, i becomes -1 then 0, and B, now
                                            // at index 0, is removed next.
                                            if (AppExitUtil.isAppInstalled(tasksResult.get(i).getPackageName())) {
                                                if (!tasksResult.get(i).isUnderway()) {
                                                    tasksResult.remove(i);
                                                    i--;
                                                }
                                            }
                                        }
                                    } else {
                                        // The envelope reported failure, so the list stays empty
                                        // and is delivered by the finally block.
                                        ToastHelper.getInstance().showError("失败 : " + ApiUrls.getCpaTaskListUrl());
                                    }
                                } catch (JSONException e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getCpaTaskListUrl());
                                } finally {
                                    // Runs on every path through the success branch, so the
                                    // callback fires once there whether parsing succeeded or not.
                                    callback.onCpaTasksLoaded(tasksResult);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getCpaTaskListUrl());
                            // Transport failure: the still-empty list is delivered.
                            callback.onCpaTasksLoaded(tasksResult);

                        }
                    });
        } catch (Exception e) {
            callback.onCpaTasksLoaded(tasksResult);
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getCpaTaskListUrl());
        }

    }

    /**
     * Sends an encrypted request carrying one task id. The decrypted payload has the shape
     * {DeveloperAppKey, DeveloperUserId, DeviceNo, ReqTime, Version, BusParam:{TaskId}}, and it
     * goes to the apply-signin endpoint. The callback gets true only when the response envelope
     * reports success. A null callback is allowed; the toasts still appear.
     */
    public void queryTaskStatus(int taskId, ZbSdk.CompleteCallback callback) {
        try {
            JSONObject busParam = buildBaseParams();

            JSONObject busParam2 = new JSONObject();
            busParam2.put("TaskId", taskId);

            // Task-specific fields always travel nested under "BusParam", never beside the base
            // fields.
            busParam.put("BusParam", busParam2);
            String jsonInfo = busParam.toString();
            // Encrypts the whole serialized envelope and, as a side effect, loads appKey for the
            // header two lines below.
            String paramJsonInfo = encryptRequest(jsonInfo);
            HttpClient.post(ApiUrls.getApplySigninTaskUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            // Starts false and stays false on an HTTP failure or a parse
                            // exception; only a successful envelope sets it to true.
                            Boolean loadResult = false;
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getApplySigninTaskUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    loadResult = taskResponseResult != null && taskResponseResult.isSuccess();
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getApplySigninTaskUrl());
                                }
                            }
                            // Every branch checks for a null callback, so callers that only want
                            // the request sent may pass null.
                            if (callback != null) {
                                callback.onComplete(loadResult);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getApplySigninTaskUrl());
                            if (callback != null) {
                                callback.onComplete(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(false);
            }
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getSigninListUrl());
        }
    }

    /**
     * Same encrypted TaskId payload and true/false handling as queryTaskStatus, posted to the
     * signin endpoint instead.
     */
    public void checkTaskResult(int taskId, ZbSdk.CompleteCallback callback) {
        try {
            JSONObject busParam = buildBaseParams();

            JSONObject busParam2 = new JSONObject();
            busParam2.put("TaskId", taskId);

            busParam.put("BusParam", busParam2);
            String jsonInfo = busParam.toString();
            String paramJsonInfo = encryptRequest(jsonInfo);
            HttpClient.post(ApiUrls.getSigninUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            Boolean loadResult = false;
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getSigninUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // true only for a parsed envelope with its success flag set; a
                                    // null parse result gives false.
                                    loadResult = taskResponseResult != null && taskResponseResult.isSuccess();
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getSigninUrl());
                                }
                            }
                            if (callback != null) {
                                callback.onComplete(loadResult);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getSigninUrl());
                            if (callback != null) {
                                callback.onComplete(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(false);
            }
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getSigninUrl());
        }
    }

    /**
     * Same encrypted TaskId payload and true/false handling again, posted to the release-signin
     * endpoint.
     */
    public void checkTaskReward(int taskId, ZbSdk.CompleteCallback callback) {
        try {
            JSONObject busParam = buildBaseParams();

            JSONObject busParam2 = new JSONObject();
            busParam2.put("TaskId", taskId);

            busParam.put("BusParam", busParam2);
            String jsonInfo = busParam.toString();
            String paramJsonInfo = encryptRequest(jsonInfo);
            HttpClient.post(ApiUrls.getReleaseSigninTaskUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            Boolean loadResult = false;
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getReleaseSigninTaskUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // The callback result mirrors the envelope's success flag; no
                                    // data from the body is used.
                                    loadResult = taskResponseResult != null && taskResponseResult.isSuccess();

                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getReleaseSigninTaskUrl());
                                }
                            }
                            if (callback != null) {
                                callback.onComplete(loadResult);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getReleaseSigninTaskUrl());
                            if (callback != null) {
                                callback.onComplete(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(false);
            }
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getSigninUrl());
        }
    }

    /**
     * Reports an ad URL inside the encrypted envelope as BusParam.AdUrl. The ResultCallback gets
     * true only when the server envelope reports success, and it may be null.
     */
    public void reportAdClick(String adUrl, ZbSdk.ResultCallback callback) {
        try {
            JSONObject busParam = buildBaseParams();

            JSONObject busParam2 = new JSONObject();
            busParam2.put("AdUrl", adUrl);

            busParam.put("BusParam", busParam2);
            String jsonInfo = busParam.toString();
            String paramJsonInfo = encryptRequest(jsonInfo);
            HttpClient.post(ApiUrls.getAdPrizeUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            Boolean loadResult = false;
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getAdPrizeUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // As in the task calls, only the envelope's success flag
                                    // matters, so a successful response with an empty body section
                                    // still yields true.
                                    loadResult = taskResponseResult != null && taskResponseResult.isSuccess();
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getAdPrizeUrl());
                                }
                            }
                            if (callback != null) {
                                callback.onResult(loadResult);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getAdPrizeUrl());
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getAdPrizeUrl());
        }
    }

    /**
     * Submits screenshot paths for one step of a task. BusParam carries BoostStep, TaskId and the
     * ScreenshotPaths array, and the payload is encrypted and posted to the ASO boost endpoint.
     * The callback gets true only when the envelope reports success.
     */
    public void submitTaskScreenshots(int taskId, int boostStep, ArrayList<String> imageList, BooleanCallback callback) {
        try {
            JSONObject busParam = buildBaseParams();

            JSONObject busParam2 = new JSONObject();
            busParam2.put("BoostStep", boostStep);
            busParam2.put("TaskId", taskId);

            JSONArray jsonArray = new JSONArray();
            // A null list is allowed and sends an empty ScreenshotPaths array, so the key is
            // always present.
            if (imageList != null) {
                for (int i = 0; i < imageList.size(); i++) {
                    // Puts each path at its matching index, keeping the array in list order; for
                    // example, ["a.png", "b.png"] becomes ["a.png","b.png"].
                    jsonArray.put(i, imageList.get(i));
                }
            }
            busParam2.put("ScreenshotPaths", jsonArray);

            busParam.put("BusParam", busParam2);
            String jsonInfo = busParam.toString();
            String paramJsonInfo = encryptRequest(jsonInfo);
            // Logs the JSON as it was before encryption, so it can be checked alongside the
            // encrypted body that is actually sent.
            LogUtil.d(busParam.toString());
            HttpClient.post(ApiUrls.getAsoBoostUrl())
                    .setBody(new RequestBody3(paramJsonInfo))
                    .addHeader("appKey", appKey)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String, String> response) {
                            Boolean loadResult = false;
                            if (!response.isSuccess()) {
                                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getAsoUpListUrl());
                            } else {
                                try {
                                    TaskResponseResult taskResponseResult = JsonParser.parseObject(response.getBody(), TaskResponseResult.class);
                                    // loadResult becomes true only here; every other path leaves
                                    // it false.
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        loadResult = true;
                                    } else {
                                        // A rejected submission shows the server's message
                                        // together with its code, not a numbered error.
                                        ToastHelper.getInstance().showError("失败 : " + taskResponseResult.getMsg() + " " + taskResponseResult.getCode());
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getAsoUpListUrl());
                                }
                            }
                            if (callback != null) {
                                callback.onResult(loadResult);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastHelper.getInstance().showError("失败3:" + ApiUrls.getAsoUpListUrl());
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
        } catch (Exception e) {
            ToastHelper.getInstance().showError("失败4:" + ApiUrls.getAsoUpListUrl());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Encrypts a serialized request with a key rebuilt on every call from the current SdkConfig.
     * It sets sessionKey and appKey as a side effect, so every encrypted call runs this before
     * adding the "appKey" header. The result is wrapped in RequestBody3 by the callers.
     */
    public String encryptRequest(String jsonInfo) {
        // Both values are re-read on each call, so a config change takes effect on the next
        // request.
        sessionKey = SdkConfig.getInstance().getSecretKey();
        appKey = SdkConfig.getInstance().getAppId();
        // The key is the first four characters of the app id followed by the last four of the
        // secret key. For example, an app id "abcdefgh" and a secret "12345678wxyz" give
        // "abcdwxyz". Either string being null or shorter than four characters throws here, and
        // each caller's outer catch reports that as a failure.
        String key = appKey.substring(0, 4) + sessionKey.substring(sessionKey.length() - 4, sessionKey.length());
        // The eight-character key and the plain JSON go to EncryptUtil; the returned string is
        // what callers send as the request body.
        String paramJsonInfo = EncryptUtil.encrypt(jsonInfo, key);

        return paramJsonInfo;
    }

}
