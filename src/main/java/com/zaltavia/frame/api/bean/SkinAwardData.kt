/*
 * Wraps an award result holding only a coin amount as a string.
 */
package com.zaltavia.frame.api.bean

data class SkinAwardData(var busData: BusData) {

    data class BusData(val coin: String)

}
