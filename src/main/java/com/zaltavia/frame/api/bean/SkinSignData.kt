/*
 * Wraps sign data: Int id and can, plus coin as a string.
 */
package com.zaltavia.frame.api.bean

data class SkinSignData(var busData: BusData) {

    data class BusData(val id: Int, val can: Int, val coin: String)

}
