/*
 * Declares the Retrofit endpoints behind the earning-task screens: task lists from outside task
 * walls, reward and step completion, order audit lists, withdrawal and lucky-bag flows,
 * crowdsourcing task queries and a food category lookup. Every method returns an RxJava
 * Observable, and with Retrofit's RxJava adapter no request is sent until the caller subscribes.
 * The three GET methods pass everything as query parameters, including their sign. Every POST
 * method takes a finished OkHttp RequestBody, so callers must build and serialize the body
 * themselves. Every POST except searchTasks also needs a sign header that the caller computes.
 */
package com.zaltavia.module_findyr.c

import io.reactivex.Observable
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbASOTaskStatusInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_findyr.data.AuditAylData
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.module_findyr.data.DyTaskData
import com.zaltavia.module_findyr.data.GdtFastAwardData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.LuckBagData
import com.zaltavia.module_findyr.data.LuckBagSuccessData
import com.zaltavia.module_findyr.data.OfficialWechatInfoData
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.WithdrawInfoData
import com.zaltavia.module_findyr.data.XwFaskTaskData
import com.zaltavia.module_findyr.data.ZqlSearchData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.ArrayList
import okhttp3.RequestBody

/**
 * Responses come in three shapes. Most are wrapped in RespDTO, and many add a BusDataDTO layer
 * inside it. fetchFastEarnTasks, fetchXwQuickEarnTasks and fetchZbTaskList return their data types
 * unwrapped, so code that reads a RespDTO status cannot be reused on those three. Paging
 * parameters differ as well: page is an Int in fetchFastEarnTasks but a String in fetchDemoTasks.
 */
interface FindyrApi {

    /**
     * 易微下列表
     */
    @GET("https://api.ads66.com/api/fast_earn")
    fun fetchFastEarnTasks(
        @Query("device_ids") device_ids: String,
        @Query("device_type") device_type: String,
        @Query("media_id") media_id: String,
        @Query("user_id") user_id: String,
        @Query("page") page: Int,
        @Query("sign") sign: String
    ): Observable<DyTaskData>

    /**
     * 测试看客列表
     */
    @GET("https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index")
    fun fetchDemoTasks(
        @Query("getAllData") getAllData: String,
        @Query("appId") appId: String,
        @Query("mediaUserId") mediaUserId: String,
        @Query("sign") sign: String,
        @Query("deviceIdentity") deviceIdentity: String,
        @Query("page") page: String
    ): Observable<RespDTO<List<DemoTaskData>>>

    /**
     * 闲玩快速赚钱列表
     */
    @GET("https://h5.17xianwan.com/adwall/api/quickEarnList")
    fun fetchXwQuickEarnTasks(
        @Query("ptype") ptype: String,
        @Query("androidosv") androidosv: String,
        @Query("msaoaid") msaoaid: String,
        @Query("appid") appid: String,
        @Query("deviceid") deviceid: String,
        @Query("appsign") appsign: String,
        @Query("keycode") keycode: String,
        @Query("xwversion") xwversion: Int
    ): Observable<XwFaskTaskData>

    /**
     * 完成任务
     */
    @POST("https://user.api.example/completeAd")
    fun completeAd(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>


    /**
     * 搜索接口
     */
    @POST("https://www.search-task.example/task/api/search")
    fun searchTasks(@Body body: RequestBody): Observable<RespDTO<ZqlSearchData>>


    /**
     * 赚钱导航
     */
    @POST("https://user.api.example/config/makeMoney")
    fun fetchMakeMoneyConfig(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanData>>>


    /**
     * 新手赚钱入口任务数据
     */
    @POST("https://user.api.example/makeMoneyNewUserTask/View")
    fun fetchNewUserTaskView(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    /**
     * 立即赚钱模块
     */
    @POST("https://user.api.example/indexV3")
    fun fetchIndexV3(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * 立即赚钱模块V4
     */
    @POST("https://user.api.example/indexV4")
    fun fetchIndexV4(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>


    /**
     * 蘑菇订单审核列表
     */
    @POST("https://user.api.example/cpaCpl/Order/mogu")
    fun fetchMoguAudits(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>>

    /**
     * 鱼玩订单审核列表
     */
    @POST("https://user.api.example/cpaCpl/Order/yuwan")
    fun fetchYuWanAudits(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditYuWanData>>>>

    /**
     * 爱盈利订单审核列表
     */
    @POST("https://user.api.example/cpaCpl/Order/aiYingLi")
    fun fetchAiYingLiAudits(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditAylData>>>>

    /**
     * 完成新手任务
     */
    @POST("https://user.api.example/makeMoneyNewUserTask/completeStep")
    fun completeNewUserStep(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * 众包提现信息
     */
    @POST("https://user.api.example/index/withdraw/v4")
    fun fetchWithdrawInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<WithdrawInfoData>>>


    //众包 任务中心
    @POST("https://zhongbao.user.api.example/task/up_list/v2")
    fun fetchZbUpTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbTaskInfoData>>

    /**
     * Like the other crowdsourcing endpoints here, the result sits directly in RespDTO, with no
     * BusDataDTO layer between them.
     */
    @POST("https://zhongbao.user.api.example/task/apply_status_task")
    fun fetchZbApplyStatus(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbTaskApplyStatusData>>


    /**
     * This runs parallel to fetchZbUpTasks but yields ZbASOTaskInfoData rather than
     * ZbTaskInfoData, so its results need their own handling.
     */
    @POST("https://zhongbao.user.api.example/task/aso_up_list/v2")
    fun fetchZbAsoUpTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbASOTaskInfoData>>

    /**
     * Unlike its neighbours, the response type is ZbASOTaskStatusInfoData itself, with no RespDTO
     * wrapper. Any status or error fields must therefore be read from that type directly.
     */
    @POST("https://zhongbao.user.api.example/task/task_list")
    fun fetchZbTaskList(@Header("sign") sign: String, @Body body: RequestBody): Observable<ZbASOTaskStatusInfoData>


    /**
     * 领取福袋
     */
    @POST("https://user.api.example/fudai/show")
    fun fetchLuckBag(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<LuckBagData>>>

    /**
     * 上传福袋
     */
    @POST("https://user.api.example/fudai/upload")
    fun uploadLuckBag(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * 领取福袋成功
     */
    @POST("https://user.api.example/fudai/complete")
    fun completeLuckBag(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<LuckBagSuccessData>>>

    /**
     * 众包竞标列表
     */
    @POST("https://zhongbao.user.api.example/user/bidding/tasks")
    fun fetchBiddingTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ArrayList<ZbTaskInfoData.Data>>>

    /**
     * Returns the categories as a java.util.ArrayList, which in Kotlin is the same class as
     * kotlin.collections.ArrayList, so the received list is mutable.
     */
    @POST("https://zhongbao.user.api.example/task_types")
    fun fetchTaskTypes(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ArrayList<CrowdsourcingClassfyData>>>

    /**
     * Shares ZbTaskInfoData with fetchZbUpTasks, so code written for those results can take these
     * as well; only the endpoint differs.
     */
    @POST("https://zhongbao.user.api.example/task/dating_up_list/v2")
    fun fetchDatingZbTasks(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbTaskInfoData>>


    /**
     * 公众号信息
     */
    @POST("https://user.api.example/companyWechat")
    fun fetchOfficialWechat(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<OfficialWechatInfoData>>>

    //----------------------gdt--------------------------------

    @POST("https://user.api.example/task/completeHyperReward")
    fun completeHyperReward(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<GdtFastAwardData>>>

    /**
     * This is the only relative path in the interface. It resolves against the base URL the
     * Retrofit instance is built with, while every other method carries an absolute URL that
     * overrides that base.
     */
    @POST("/api/Article/fooddatabycategory")
    fun fetchFoodByCategory(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<CategoryData>>

}
