package com.yj.zbsdk.data.zb_vip

/** The VIP purchase page (/userVip/vipBuyView): the user, the monthly plan and the trial. */
class Zb_VipData {
    var id: String = ""
    var name: String = ""
    var head_img: String = ""
    /** "0" for a plain user, else a member. */
    var is_vip: String = "0"
    var can_buy: Boolean = false
    /**
     * The nested objects start built, so a missing one reads as defaults, not null.
     */
    var vip_rule: VipRule = VipRule()
    var try_vip: TryVip = TryVip()
    var has_vip_info: HasVipInfo = HasVipInfo()

    class VipRule {
        var id: String = ""
        var name: String = ""
        var explain: String = ""
        var price: String = ""
        var real_price: String = ""
        var profit_improve: String = ""
        var tag: String = ""
    }

    /** Trial state (0 none yet, 1 running, 2 used) and its seconds left. */
    class TryVip {
        var type: Int = 0
        /**
         * Seconds left, so 86400 is one day of trial.
         */
        var expire_time: Int = 0
    }

    /** The membership's end, "yyyy-MM-dd HH:mm:ss". */
    class HasVipInfo {
        /**
         * This is text in the pattern above; parse it before comparing it with the clock.
         */
        var expire_time: String = ""
    }
}
