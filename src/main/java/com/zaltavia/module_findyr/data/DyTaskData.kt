/*
 * Describes a JSON task-list response, presumably read by Gson given its annotation: a status code
 * and message wrap a list of BusData records, each holding a nested Labels object.
 */
package com.zaltavia.module_findyr.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DyTaskData(val status_code: Int, val message: String, val data: ArrayList<BusData>){

    /**
     * Money fields are parsed as Float, except fast_earn_price, which is Double.
     */
    data class BusData(val id: String, val advert_id: String, val period: Int,val product_id: String,val status: Int,val line_status: Int,val price: Float,val price_desc: String,val title: String,val product_icon: String,val product_introduction: String,val account_count: Int,val serve_start: Int,val serve_end: Int,val package_url: String,val attending: Int,val product_banner: String,val package_name: String, val isbn: String,val cid: Int,val member_income: Float,val labels: Labels,val fast_earn_title: String,val fast_earn_price: Double,val fast_earn_price_desc: String,val end_time: String,val award_content: String,val created: String,val member_income_desc: String)

    /**
     * Unlike First_payment, this type also carries a numeric member_income beside its description
     * strings.
     */
    data class First_trial(val id: String,val title: String,  val key: String,val value: String,val member_income: Float,val member_income_desc_raw: String,val member_income_desc: String)

    data class First_payment(val id: String,
                             val title: String,
                             val key: String,
                             val value: String,
                             val member_income_desc_raw: String,
                             val member_income_desc: String)

    /**
     * Gson fills tag0 to tag2 from the JSON keys "0", "1" and "2", since a plain Kotlin property
     * name cannot be a bare digit.
     */
    data class Labels(val new: String,
                      val recharge: String,
                      @SerializedName("0") val tag0: String,
                      @SerializedName("1") val tag1: String,
                      @SerializedName("2") val tag2: String,)

}
