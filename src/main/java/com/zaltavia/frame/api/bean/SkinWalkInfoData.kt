package com.zaltavia.frame.api.bean

/** Walk-to-earn: the step rewards, each claimable (can 1) or not, with its coins and id. */
data class SkinWalkInfoData(var busData: BusData) {
    data class BusData(val rules: List<Rule>)
    /**
     * Only rules with can 1 are claimable; coin is a string.
     */
    data class Rule(val id: String, val can: Int, val coin: String)
}
