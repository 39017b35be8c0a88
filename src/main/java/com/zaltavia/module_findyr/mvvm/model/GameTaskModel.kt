package com.zaltavia.module_findyr.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_findyr.data.DyTaskData
import com.zaltavia.module_findyr.data.LuckBagData
import com.zaltavia.module_findyr.data.LuckBagSuccessData
import com.zaltavia.module_findyr.data.LuckBagUpCompletData
import com.zaltavia.module_findyr.data.XwFaskTaskData
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The lucky bag's calls on the app's backend, signed as every caller signs them, delivered on the main thread. */
class GameTaskModel(val application: Application) {
    /**
     * The API is created once per model, from the app backend's Retrofit.
     */
    private val api: FindyrApi = RetrofitManager.getInstance().getmRetrofit().create(FindyrApi::class.java)

    /**
     * The same params string is both the JSON body and, with its length appended, the signature
     * input; the two must not be built separately. For example, params "{}" signs the MD5 of
     * "{}2".
     */
    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Scheduling is composed first and error mapping after, so errors are mapped on the
        // delivery side.
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * A null request means the body holds only what getParams builds with no request.
     */
    fun getLuckBag(): Observable<RespDTO<BusDataDTO<LuckBagData>>> = call(null, api::fetchLuckBag)

    /** One finished step of the bag (for example a LuckBagUploadData). */
    fun <T> submitLuckBag(params: T): Observable<RespDTO<Any>> = call(params, api::uploadLuckBag)

    /**
     * This is sent once every step of the bag is done. The reply's reload says whether another bag
     * follows.
     */
    fun receiveLuckBag(data: LuckBagUpCompletData): Observable<RespDTO<BusDataDTO<LuckBagSuccessData>>> =
        call(data, api::completeLuckBag)

    /**
     * The DuoYou wall's fast-earn tasks (first page) for this device and user. The wall's media id
     * and signing key are not in the tree: they go empty.
     */
    fun getDyFastTasks(): Observable<DyTaskData> =
        api.fetchFastEarnTasks(DeviceIdUtils.getDeviceId() ?: "", "2", "", TokenManager.getUseID().toString(), 1, "")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    /** The XianWan wall's quick-earn tasks for this device and user (appsign); its app id and key code are not in the tree: empty. */
    fun getXwFastTasks(): Observable<XwFaskTaskData> =
        api.fetchXwQuickEarnTasks("2", android.os.Build.VERSION.RELEASE ?: "", DeviceIdUtils.getOaid() ?: "", "",
            DeviceIdUtils.getDeviceId() ?: "", TokenManager.getUseID().toString(), "", 1)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
}
