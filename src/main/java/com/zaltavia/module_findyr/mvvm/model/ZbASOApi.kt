/*
 * Two signing paths share one sender. call takes a finished JSON string, sends it as the body, and
 * signs it with MD5 of the string plus its length. zb first builds that string with the crowd-task
 * parameter builder. Crowd-task endpoints go through zbApi on RetrofitManagerZb, while
 * getUserBaseInfo takes both its parameters and its service from RetrofitManager.
 */
package com.zaltavia.module_findyr.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The search (ASO) task screens' calls: the task list, VIP state and applied task on the crowd-task
 * backend (crowd-task token), the user's info on the app's backend; signed, delivered on the main thread.
 */
class ZbASOApi(val application: Application) {
    private val zbApi: FindyrApi = RetrofitManagerZb.getInstance().getmRetrofit().create(FindyrApi::class.java)

    /**
     * The signature covers the body text with its character count appended, so a 12-character body
     * is signed as body + "12".
     */
    private fun <T> call(params: String, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * The request object becomes JSON through getParamsZb, so each crowd-task call carries the
     * crowd-task parameters.
     */
    private fun <T> zb(req: Any?, send: (String, RequestBody) -> Observable<T>) = call(RetrofitManagerZb.getInstance().getParamsZb(req), send)

    /**
     * The reply's currentPage and totalPage drive the paging in AsoTaskListFragment.
     */
    fun getZbASOTaskList(req: ZbASOTaskListReq): Observable<RespDTO<ZbASOTaskInfoData>> = zb(req, zbApi::fetchZbAsoUpTasks)

    /**
     * The only call on the app's backend. Both the parameters and the service come from
     * RetrofitManager, not the crowd-task manager.
     */
    fun getUserBaseInfo(): Observable<RespDTO<UserBaseInfoRsp>> =
        call(RetrofitManager.getInstance().getParams(null), RetrofitManager.getInstance().commonService::getUserBaseInfo)

    /**
     * Crowd-task parameters, but the crowd-task manager's common service rather than zbApi.
     */
    fun getZbUserVipInfo(req: ZbUserVipInfoReq): Observable<RespDTO<ZbUserVipInfoData>> =
        zb(req, RetrofitManagerZb.getInstance().commonService::getZbUserVipInfo)

    fun getTaskApplyStatus(req: TaskStatusReq): Observable<RespDTO<ZbTaskApplyStatusData>> = zb(req, zbApi::fetchZbApplyStatus)
}
