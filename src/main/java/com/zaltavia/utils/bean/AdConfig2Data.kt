package com.zaltavia.utils.bean

/** The ad configuration: ad styles by style_id, each with the ad networks' codes by ad_id. */
class AdConfig2Data {

    /**
     * styles and ads are nullable, so a missing list stays null rather than empty.
     */
    data class BusData(val styles: ArrayList<Style>?)

    data class Style(val style_id: String, val ads: ArrayList<Ads>?)

    data class Ads(val ad_id: String, val code: String?)
}
