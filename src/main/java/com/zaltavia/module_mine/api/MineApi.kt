package com.zaltavia.module_mine.api

import c.a.ab

import com.zaltavia.frame.api.bean.GdtFastAwardData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.data.UserCenterConfigData

import e.c.a_2
import e.c.i
import e.c.o

import okhttp3.RequestBody

/**
 * Every call takes the string passed as the "sign" header plus a prebuilt request body. Each
 * returns its response wrapped in RespDTO, and some nest the payload in BusDataDTO.
 */
interface MineApi {

    /**
     * 用户中心配置接口
     */
    @o(a = "http://backend.example/config/userCenter")
    fun getUserCenterConfig(@i(a = "sign") type: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<UserCenterConfigData>>>

    /**
     * 每日签到信息
     */
    @o(a = "http://backend.example/game/everyDayMarkView")
    fun getSignInfo(@i(a = "sign") type: String, @a_2 body: RequestBody): ab<RespDTO<SignInfoData>>

    /**
     * 按分类获取数据
     */
    @o(a = "/api/Article/fooddatabycategory")
    fun getFoodDataByCategory(@i(a = "sign") type: String, @a_2 body: RequestBody): ab<RespDTO<CategoryData>>

    /**
     * 皮肤配置
     */
    @o(a = "http://backend.example/config/skin/home")
    fun getSkinHomeConfig(@i(a = "sign") type: String, @a_2 body: RequestBody): ab<RespDTO<SkinConfigData>>


    /**
     * 完成高额奖励任务
     */
    @o(a = "http://backend.example/task/completeHyperReward")
    fun completeHyperReward(@i(a = "sign") type: String, @a_2 body: RequestBody): ab<RespDTO<BusDataDTO<GdtFastAwardData>>>
}
