package com.zaltavia.frame.api.bean

/** Whether an award can be claimed (can 0; 1 later; 2 used up for today), and the countdown in seconds before it. */
data class SkinCanAwardData(var busData: BusData) {
    data class BusData(val can: Int, val rule: Rule)
    /**
     * time is in seconds; 90, for example, is a minute and a half.
     */
    data class Rule(val time: Int)
}

/** The token that the award key is derived from. */
data class SkinTokenData(var busData: BusData) {
    data class BusData(val token: String)
}

/**
 * Only invite_code is declared nullable, but Gson fills fields reflectively, so any field missing
 * from the reply can still be null.
 */
data class UserBaseInfoRsp(var busData: BusData) {
    data class BusData(
        val id: String,
        val nickname: String,
        val headimgurl: String,
        val openid: String,
        val union_id: String,
        val auth: Int,
        val balance: String,
        val coin_balance: String,
        val can_invite_code: Boolean,
        val invite_code: String?,
        val total_coin: String,
        val today_coin: String
    )
}

data class LuckBagData(val complete_all: Int)

data class BindWechatCodeData(val reload: Boolean)

/**
 * The task is not wrapped in busData.
 */
data class ZbRecommendOneInfoData(val task: Task) {
    data class Task(
        val id: String,
        val head_img: String?,
        val title: String?,
        val type_name: String?,
        val duration: String?,
        val price: String?,
        val task_kind: Int,
        private val is_coin: Int
    ) {
        /**
         * The field is private and exposed under its own name, so callers write task.is_coin().
         * Gson still reads the field directly.
         */
        fun is_coin() = is_coin
    }
}

/**
 * The tab bar the backend configures: each tab's title and the route of its page, plus switches,
 * the ad positions (styles of ad codes), the fast award's amount and the cooperation WeChat.
 */
data class NavigationData(
    val view: List<Item>,
    val first_open: Int,
    val open_create_task: Int,
    val fudai: Int,
    val invite: Int,
    val ad_express_dialog_new: com.zaltavia.utils.bean.AdConfig2Data.BusData?,
    val is_skin: Int,
    val fast_award_amount1: String?,
    val wechat_account: String?,
    val wechat_qr_code: String?
) {
    /**
     * path is the route of the tab's page, and name is its title.
     */
    data class Item(val master_id: Int, val name: String, val path: String)
}

data class UpdateVersion2Data(val version: String, val url: String)

data class UpdateVersionData(var busData: BusData) {
    data class BusData(val version: String, val url: String, val content: String)
}

data class NewUserPackageData(var busData: BusData) {
    data class BusData(val amount: String, val received: Int)
}

/**
 * The reply is not wrapped in busData, unlike most app-host replies.
 */
data class ZbUserVipInfoData(val is_vip: Boolean, val vip_name: String)

data class IndexV3Data(val notice: String)
