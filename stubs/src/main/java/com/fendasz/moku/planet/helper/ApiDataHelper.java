// A stand-in for the Moku task SDK's ApiDataHelper (com.fendasz.moku.planet), which is not served:
// the wall's task list is read from the local backend (the setting zaltavia.backend, path
// moku/taskList) on a background thread and handed to the callback on the main thread.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiDataHelper {
    private static ApiDataHelper instance;
    /** Raised by closeDisposable: answers still on their way are dropped. */
    private volatile int generation;

    private String userInfo;

    private ApiDataHelper() {
    }

    public static synchronized ApiDataHelper getInstance(Context context) {
        if (instance == null) instance = new ApiDataHelper();
        return instance;
    }

    /** One page (pageSize tasks) of the wall. */
    public void getTaskList(Context context, int page, int pageSize, ApiDataCallBack<ClientSampleTaskDataList> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        int asked = generation;
        String backend = System.getProperty("zaltavia.backend");
        new Thread(() -> {
            ClientSampleTaskDataList list = null;
            String failure = "no task wall";
            if (backend != null) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(backend + "moku/taskList?page=" + page + "&pageSize=" + pageSize).openConnection();
                    try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                        list = new Gson().fromJson(in, ClientSampleTaskDataList.class);
                    } finally {
                        c.disconnect();
                    }
                } catch (Exception e) {
                    failure = String.valueOf(e.getMessage());
                }
            }
            ClientSampleTaskDataList result = list;
            String message = failure;
            main.post(() -> {
                if (asked != generation) return;
                if (result != null) callBack.success(200, result); else callBack.error(-1, message);
            });
        }).start();
    }

    public void closeDisposable() {
        generation++;
    }

    /** Keeps the signed-in user's identity that the task wall's requests would carry. */
    public void saveUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
