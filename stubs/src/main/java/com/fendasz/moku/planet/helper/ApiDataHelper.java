// A stand-in for the Moku task SDK (not served): its task wall lives on Moku's own servers, which
// this build cannot reach, so every list request answers error (no tasks).
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;

public class ApiDataHelper {
    private static final ApiDataHelper INSTANCE = new ApiDataHelper();

    private String userInfo;

    public static ApiDataHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getTaskList(Context context, int page, int pageSize, ApiDataCallBack<ClientSampleTaskDataList> callBack) {
        callBack.error(-1, "Moku task wall not available");
    }

    /** Keeps the signed-in user's identity that the task wall's requests would carry. */
    public void saveUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
