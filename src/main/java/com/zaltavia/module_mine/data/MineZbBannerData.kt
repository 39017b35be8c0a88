package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.BaseBannerInfo

/** One banner of the crowd-task profile page: its picture (a drawable resource). */
data class MineZbBannerData(val img: Int) : BaseBannerInfo {
    /**
     * The banner source is the drawable resource id itself, not a URL.
     */
    override fun getXBannerUrl(): Any = img

    override fun getXBannerTitle(): String = ""
}
