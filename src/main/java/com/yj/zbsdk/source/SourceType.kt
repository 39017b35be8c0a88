/*
 * Two source kinds, each with the integer code given beside it.
 */
package com.yj.zbsdk.source

enum class SourceType(val source: Int) {
    ZB(1),
    ASO(2)
}
