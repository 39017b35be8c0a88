/*
 * Loads the discussion list for one id and posts a new evaluation as JSON. Both requests carry the
 * user token and pass their responses to separate callback classes.
 */
package com.yj.zbsdk.module.presenter

import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.JsonRequestBody

class ZB_EvaluationPresenter(private val context: Context) {

    fun loadEvaluation(id: String) {
        // The id is appended directly to the list URL.
        HttpClient.get(ApiUrls.getDiscussListUrl() + id)
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(EvaluationLoadCallback())
    }

    fun submitEvaluation(json: String) {
        HttpClient.post(ApiUrls.getDiscussUrl())
            .body(JsonRequestBody(json))
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(EvaluationSubmitCallback())
    }
}
