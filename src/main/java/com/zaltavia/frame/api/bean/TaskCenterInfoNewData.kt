package com.zaltavia.frame.api.bean

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * The task centre's page: the user's coins and cash, the pending coin claims, the banner, the coin
 * entries, the fixed entries and the two big entries. Each entry jumps to its jump_url (a route path
 * or a web address).
 */
data class TaskCenterInfoNewData(val busData: BusData) {

    data class BusData(
        val coin_balance: Int,
        val balance: String,
        val wait_count: Int,
        val amount: String,
        val banner: ArrayList<Banner>,
        val coin_jumps: ArrayList<CoinJumps>,
        val fixed_jumps: ArrayList<FixedJumps>,
        val enter: ArrayList<Enter>
    )

    /**
     * The title is always empty, so the banner shows only the image.
     */
    data class Banner(val jump_url: String, val img: String) : BaseBannerInfo {
        override fun getXBannerUrl(): Any = img

        override fun getXBannerTitle(): String = ""
    }

    data class CoinJumps(val jump_url: String, val name: String, val coin: String)

    data class FixedJumps(val jump_url: String, val name: String)

    data class Enter(val jump_url: String, val name: String)
}
