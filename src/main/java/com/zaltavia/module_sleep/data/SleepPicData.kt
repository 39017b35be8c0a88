package com.zaltavia.module_sleep.data

import com.stx.xhb.androidx.entity.BaseBannerInfo

/** A page of sleep pictures, each one a banner page. */
data class SleepPicData(val items: List<Item>) {

    data class Item(val url: String, val title: String?) : BaseBannerInfo {
        /**
         * XBanner loads this value as the page's image.
         */
        override fun getXBannerUrl(): Any = url

        override fun getXBannerTitle(): String? = title
    }
}
