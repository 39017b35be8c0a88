/*
 * Declares the Retrofit endpoints this module calls. Each one is a POST that sends a RequestBody
 * built by the caller and a "sign" header, and returns an RxJava Observable of a RespDTO wrapper.
 */
package com.zaltavia.module_mine.api


import com.zaltavia.frame.api.bean.GdtFastAwardData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MineApi {

    /**
     * 用户中心配置接口
     */
    @POST("http://backend.example/config/userCenter")
    fun getUserCenterConfig(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>

    /**
     * 每日签到信息
     */
    @POST("http://backend.example/game/everyDayMarkView")
    fun getSignInfo(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<SignInfoData>>

    /**
     * 按分类获取数据
     */
    @POST("/api/Article/fooddatabycategory")
    fun getFoodDataByCategory(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<CategoryData>>

    /**
     * 皮肤配置
     */
    @POST("http://backend.example/config/skin/home")
    fun getSkinHomeConfig(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<SkinConfigData>>


    /**
     * 完成高额奖励任务
     */
    @POST("http://backend.example/task/completeHyperReward")
    fun completeHyperReward(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<GdtFastAwardData>>>

    /**
     * 皮肤排行榜
     */
    @POST("http://backend.example/skin/rank")
    fun getSkinRank(@Header("sign") type: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.module_mine.data.SkinRankData>>
}
