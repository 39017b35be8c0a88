package com.zaltavia.module_findyr.mvvm.model

import android.app.Application
import com.yj.zbsdk.TaskApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The crowd-task home's calls on the crowd-task backend, signed with the crowd-task token, delivered on the main thread. */
class ZbTaskModel(val application: Application) {
    /**
     * This is the crowd-task manager's Retrofit, so every call here goes to that backend.
     */
    private val api: FindyrApi = RetrofitManagerZb.getInstance().getmRetrofit().create(FindyrApi::class.java)

    /**
     * Params come from getParamsZb and serve both as the body and, with their length appended, as
     * the signature input. For example, "{}" signs "{}2".
     */
    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManagerZb.getInstance().getParamsZb(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /** One page of the crowd tasks. */
    fun getZbTaskList(page: Int): Observable<RespDTO<ZbTaskInfoData>> =
        call(ZbTaskListReq(page, TaskApi.getInstance().buildDeviceInfo()), api::fetchZbUpTasks)

    /** The task the user applied for and has yet to hand in, if any (taskId 0: any). */
    fun getApplyStatus(taskId: Int): Observable<RespDTO<ZbTaskApplyStatusData>> =
        call(TaskStatusReq(taskId), api::fetchZbApplyStatus)
}
