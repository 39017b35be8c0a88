package com.zaltavia.module_findyr.data

/** The lucky bag's state: complete_all is 1 once every step of the bag is done, amount is what it holds. */
data class LuckBagData(val complete_all: Int, val amount: String)

/** The reply to opening a full bag: reload tells whether another bag follows (its upload dialog opens). */
data class LuckBagSuccessData(val reload: Boolean)

/** The request that opens the bag whose steps are all done. */
data class LuckBagUpCompletData(val amount: String)

/** One finished step of the bag (its rule) with the code the user entered, if the step asks for one. */
data class LuckBagUploadData(val rule_id: Int, val code: String)

/** The audit list asked for: status "0" in review, "1" passed, "2" refused. */
data class MoguStatusREQ(val status: String)
