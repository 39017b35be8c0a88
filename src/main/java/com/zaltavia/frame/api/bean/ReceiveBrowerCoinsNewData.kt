package com.zaltavia.frame.api.bean

/**
 * A coin claim's result: what was received (is_coin 1 = coins, else cash; get_amount), the new
 * balances, and the claims still waiting (wait_count, each worth amount).
 */
data class ReceiveBrowerCoinsNewData(val busData: BusData) {
    /**
     * Pending value is wait_count times amount. For example, 3 waiting at "0.5" each is 1.5.
     * Amounts arrive as strings and need parsing before arithmetic.
     */
    data class BusData(
        val is_coin: Int,
        val get_amount: String,
        val coin_balance: Int,
        val balance: String,
        val wait_count: Int,
        val amount: String
    )
}
