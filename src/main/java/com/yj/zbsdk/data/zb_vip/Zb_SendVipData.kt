package com.yj.zbsdk.data.zb_vip

/** The employer VIP page (/userEmployerVip/vipBuyView): its plans. */
class Zb_SendVipData {
    /**
     * Starts empty, so a page without plans still yields a list.
     */
    var vip_rule: MutableList<Zb_SendVipRuleData> = ArrayList()
}
