package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/** A VIP order to pay (/order/create), handed to the host's payment with payType and token. */
class Zb_CreateOrderData : Serializable {
    var id: String = ""
    /**
     * The amount stays text as sent; parse it only where a number is needed.
     */
    var amount: String = ""
    var expire_time: String = ""
    var payType: Int = 0
    var token: String = ""
}
