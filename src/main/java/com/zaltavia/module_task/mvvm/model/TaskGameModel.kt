/*
 * Wraps four POST endpoints. Each public method passes its request object and the matching Service
 * method to call. call serialises the request, signs it, and composes the shared RxAdapter
 * transformers onto the result.
 */
package com.zaltavia.module_task.mvvm.model

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.data.XwFastTaskData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The task pages' calls: each signs its body and comes back on the main thread, errors mapped. */
class TaskGameModel {

    /**
     * Every endpoint takes the signature as a sign header and the parameters as a request body.
     */
    interface Service {
        @POST("taskCenter/info/new")
        fun getTaskCenterInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<TaskCenterInfoNewData>>

        @POST("taskCenter/receiveCoins/new")
        fun receiveCoins(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ReceiveBrowerCoinsNewData>>

        @POST("task/dy/fastEarn")
        fun getDyTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ArrayList<DyTaskData.BusData>>>

        @POST("task/xw/fastTasks")
        fun getXwFastTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<XwFastTaskData>>
    }

    /** The DuoYou list's request: its type ("" for all). */
    data class DyTaskReq(val type: String)

    /**
     * Built once per model from the shared Retrofit instance.
     */
    private val service = RetrofitManager.getInstance().getmRetrofit().create(Service::class.java)

    private fun <T> call(req: Any?, request: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManager.getInstance().getParams(req)
        /**
         * The sign header is MD5Coder.encode applied to the params text followed by its own
         * length. For example, a 10-character params string is hashed as those 10 characters
         * followed by "10". The body is the same text, sent with the JSON media type.
         */
        return request(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * This call and two others send no request object, so getParams receives null for them.
     */
    fun getTaskCenterInfo() = call(null, service::getTaskCenterInfo)

    fun receiveCoins() = call(null, service::receiveCoins)

    /**
     * This is the only call that sends a field: the type, wrapped in DyTaskReq.
     */
    fun getDyTasks(type: String) = call(DyTaskReq(type), service::getDyTasks)

    fun getXwFastTasks() = call(null, service::getXwFastTasks)
}
