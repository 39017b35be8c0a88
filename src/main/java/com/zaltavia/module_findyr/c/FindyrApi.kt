package com.zaltavia.module_findyr.c

import c.a.ab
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
import e.c.a_2
import e.c.f
import e.c.i
import e.c.o
import e.c.t
import java.util.ArrayList
import okhttp3.RequestBody

/**
 * Almost every endpoint takes an absolute URL, so the base URL of whatever builds this interface
 * only matters for fetchFoodByCategory.
 */
interface FindyrApi {

    /**
     * 易微下列表
     */
    @f(a = "https://api.ads66.com/api/fast_earn")
    fun fetchFastEarnTasks(
        @t(a = "device_ids") device_ids: String,
        @t(a = "device_type") device_type: String,
        @t(a = "media_id") media_id: String,
        @t(a = "user_id") user_id: String,
        @t(a = "page") page: Int,
        @t(a = "sign") sign: String
    ): ab<DyTaskData>

    /**
     * 测试看客列表
     */
    @f(a = "https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index")
    fun fetchDemoTasks(
        @t(a = "getAllData") getAllData: String,
        @t(a = "appId") appId: String,
        @t(a = "mediaUserId") mediaUserId: String,
        @t(a = "sign") sign: String,
        @t(a = "deviceIdentity") deviceIdentity: String,
        @t(a = "page") page: String
    ): ab<RespDTO<List<DemoTaskData>>>

    /**
     * 闲玩快速赚钱列表
     */
    @f(a = "https://h5.17xianwan.com/adwall/api/quickEarnList")
    fun fetchXwQuickEarnTasks(
        @t(a = "ptype") ptype: String,
        @t(a = "androidosv") androidosv: String,
        @t(a = "msaoaid") msaoaid: String,
        @t(a = "appid") appid: String,
        @t(a = "deviceid") deviceid: String,
        @t(a = "appsign") appsign: String,
        @t(a = "keycode") keycode: String,
        @t(a = "xwversion") xwversion: Int
    ): ab<XwFaskTaskData>

    /**
     * 完成任务
     */
    @o(a = "https://user.api.example/completeAd")
    fun completeAd(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<Any>>


    /**
     * 搜索接口
     */
    @o(a = "https://www.search-task.example/task/api/search")
    fun searchTasks(@a_2 body: RequestBody): ab<RespDTO<ZqlSearchData>>


    /**
     * 赚钱导航
     */
    @o(a = "https://user.api.example/config/makeMoney")
    fun fetchMakeMoneyConfig(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<ShouZhuanData>>>


    /**
     * 新手赚钱入口任务数据
     */
    @o(a = "https://user.api.example/makeMoneyNewUserTask/View")
    fun fetchNewUserTaskView(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    /**
     * 立即赚钱模块
     */
    @o(a = "https://user.api.example/indexV3")
    fun fetchIndexV3(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * 立即赚钱模块V4
     */
    @o(a = "https://user.api.example/indexV4")
    fun fetchIndexV4(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<IndexV3Data>>>


    /**
     * 蘑菇订单审核列表
     */
    @o(a = "https://user.api.example/cpaCpl/Order/mogu")
    fun fetchMoguAudits(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<List<AuditMoguData>>>>

    /**
     * 鱼玩订单审核列表
     */
    @o(a = "https://user.api.example/cpaCpl/Order/yuwan")
    fun fetchYuWanAudits(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<List<AuditYuWanData>>>>

    /**
     * 爱盈利订单审核列表
     */
    @o(a = "https://user.api.example/cpaCpl/Order/aiYingLi")
    fun fetchAiYingLiAudits(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<List<AuditAylData>>>>

    /**
     * 完成新手任务
     */
    @o(a = "https://user.api.example/makeMoneyNewUserTask/completeStep")
    fun completeNewUserStep(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<Any>>

    /**
     * 众包提现信息
     */
    @o(a = "https://user.api.example/index/withdraw/v4")
    fun fetchWithdrawInfo(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<WithdrawInfoData>>>


    //众包 任务中心
    @o(a = "https://zhongbao.user.api.example/task/up_list/v2")
    fun fetchZbUpTasks(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ZbTaskInfoData>>

    /**
     * This shares the zhongbao host with the other crowdsourcing calls. Its payload is
     * ZbTaskApplyStatusData, not a task list.
     */
    @o(a = "https://zhongbao.user.api.example/task/apply_status_task")
    fun fetchZbApplyStatus(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ZbTaskApplyStatusData>>


    /**
     * The ASO list has its own payload type, ZbASOTaskInfoData, so it cannot share parsing with
     * fetchZbUpTasks even though the path pattern matches.
     */
    @o(a = "https://zhongbao.user.api.example/task/aso_up_list/v2")
    fun fetchZbAsoUpTasks(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ZbASOTaskInfoData>>

    /**
     * This is the only call here whose response is not wrapped in RespDTO. Callers read
     * ZbASOTaskStatusInfoData directly, with no RespDTO envelope to check.
     */
    @o(a = "https://zhongbao.user.api.example/task/task_list")
    fun fetchZbTaskList(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<ZbASOTaskStatusInfoData>


    /**
     * 领取福袋
     */
    @o(a = "https://user.api.example/fudai/show")
    fun fetchLuckBag(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<LuckBagData>>>

    /**
     * 上传福袋
     */
    @o(a = "https://user.api.example/fudai/upload")
    fun uploadLuckBag(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<Any>>

    /**
     * 领取福袋成功
     */
    @o(a = "https://user.api.example/fudai/complete")
    fun completeLuckBag(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<LuckBagSuccessData>>>

    /**
     * 众包竞标列表
     */
    @o(a = "https://zhongbao.user.api.example/user/bidding/tasks")
    fun fetchBiddingTasks(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ArrayList<ZbTaskInfoData.Data?>>>

    /**
     * Returns a bare ArrayList inside RespDTO, with no BusDataDTO layer, unlike the user.api
     * endpoints.
     */
    @o(a = "https://zhongbao.user.api.example/task_types")
    fun fetchTaskTypes(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ArrayList<CrowdsourcingClassfyData>>>

    /**
     * Returns the same ZbTaskInfoData shape as fetchZbUpTasks, so one adapter can render both
     * lists.
     */
    @o(a = "https://zhongbao.user.api.example/task/dating_up_list/v2")
    fun fetchDatingZbTasks(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<ZbTaskInfoData>>


    /**
     * 公众号信息
     */
    @o(a = "https://user.api.example/companyWechat")
    fun fetchOfficialWechat(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<OfficialWechatInfoData>>>

    //----------------------gdt--------------------------------

    @o(a = "https://user.api.example/task/completeHyperReward")
    fun completeHyperReward(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<GdtFastAwardData>>>

    /**
     * This is the only relative path in the interface. It resolves against the base URL it is
     * built with, so it breaks if that base does not serve this article API.
     */
    @o(a = "/api/Article/fooddatabycategory")
    fun fetchFoodByCategory(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<CategoryData>>

}
