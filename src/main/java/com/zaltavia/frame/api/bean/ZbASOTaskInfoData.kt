/*
 * Holds one page of task records: the outer class carries the paging counts, and the nested class
 * holds one record per task, with no logic beyond what data classes generate.
 */
package com.zaltavia.frame.api.bean

/**
 * data is a mutable ArrayList, so any holder of this object can change its entries after
 * construction.
 */
data class ZbASOTaskInfoData (
        val currentPage: Int,
        val total: Int,
        val totalPage: Int,
        val perPage: Int,
        val data: ArrayList<Data>
) {
    /**
     * price is stored separately from vip_price and no_vip_price, so nothing here picks it from
     * is_vip.
     */
    data class Data(
            val id: String,    //任务id
            val task_no: String,//任务码
            val app_name: String,//app名称
            val title: String,//大类
            val market_id: Int,//市场id
            val market_name: String,//市场名称
            val icon: String,//图标
            val is_vip: Boolean,//买号是否设置vip
            val vip_price: String,//vip号价格
            val no_vip_price: String,//非vip号价格
            val price: String, //当前vip状态下价格
            val is_coin: Int,//是否是币类任务
            val balance_count: String//币类任务余额
    )

}
