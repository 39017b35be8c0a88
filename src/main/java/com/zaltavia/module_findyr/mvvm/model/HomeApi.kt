package com.zaltavia.module_findyr.mvvm.model

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The hand-earn home's calls on the app's backend (signed) and on the search-task service, delivered on the main thread. */
class HomeApi {
    private val api: FindyrApi = RetrofitManager.getInstance().getmRetrofit().create(FindyrApi::class.java)

    /**
     * params is both the body and, with its length appended, the signature input. For example,
     * "{}" signs the MD5 of "{}2".
     */
    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /** The user's Moku orders in one audit status. */
    fun getAudit(auditId: String): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>> = call(MoguStatusREQ(auditId), api::fetchMoguAudits)

    /**
     * This goes through the common service of the same Retrofit manager and is signed the same way
     * as the module's calls.
     */
    fun getUserInfo(): Observable<RespDTO<UserBaseInfoRsp>> = call(null, RetrofitManager.getInstance().commonService::getUserBaseInfo)

    /** The earn-money navigation. */
    fun getShouZhuan(): Observable<RespDTO<BusDataDTO<ShouZhuanData>>> = call(null, api::fetchMakeMoneyConfig)

    /** The crowd-task withdraw information, read as a plain object (FindyrApi has no other call this could be). */
    @Suppress("UNCHECKED_CAST")
    fun getObjectData(): Observable<RespDTO<Any>> = call(null, api::fetchWithdrawInfo) as Observable<RespDTO<Any>>

    /** The new user's earn-money entry. */
    fun getShouZhuanHome(): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>> = call(null, api::fetchNewUserTaskView)

    /**
     * This asks indexV3; getIndexV3Latest asks indexV4 for the same type.
     */
    fun getIndexV3(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> = call(null, api::fetchIndexV3)

    /** The latest version of the same block (indexV4). */
    fun getIndexV3Latest(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> = call(null, api::fetchIndexV4)

    /** One page of the search-task service's results for the filters (type, status, extra channels) and the crowd-task type. */
    fun searchZql(page: Int, typeId: String, statusId: String, extras: JSONArray?, taskType: Int): Observable<RespDTO<ZqlSearchData>> {
        // A null extras is sent as an empty array, never left out or as null.
        val json = JSONObject()
            .put("page", page)
            .put("type_id", typeId)
            .put("status_id", statusId)
            .put("extras", extras ?: JSONArray())
            .put("task_type", taskType)
        // Unlike the other calls here, the search skips getParams and the signature. The body
        // holds only these five fields.
        return api.searchTasks(RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json.toString()))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
