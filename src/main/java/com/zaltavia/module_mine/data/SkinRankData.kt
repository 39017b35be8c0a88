package com.zaltavia.module_mine.data

/** A skin ranking board: users from the top, each with their nickname and coins. */
data class SkinRankData(var busData: List<Item>) {
    /**
     * coin stays a String and is shown as sent; list order is the ranking.
     */
    data class Item(val nickname: String, val coin: String)
}
