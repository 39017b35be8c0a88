package com.yj.zbsdk.data.zb_vip

/** One plan of the employer VIP page (ZB_VipStyleAdapter). */
class Zb_SendVipRuleData {
    var id: String = ""
    var name: String = ""
    var price: String = ""
    /**
     * price and real_price both stay text exactly as the server sends them.
     */
    var real_price: String = ""
    var profile: String = ""
    var tag: String = ""
    var select: Boolean = false
}
