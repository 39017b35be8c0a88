package com.zaltavia.module_mine.fragment

/** Skin sign-in page 1: the button claims sign-in "1" at once. */
class SkinSign1Fragment : SkinSignPageFragment() {

    override val title = "每日签到"

    /**
     * Claims at once with no video; the coin popup's closing posts 3009.
     */
    override fun sign() {
        claimSign("1")
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign1Fragment {
            return SkinSign1Fragment()
        }
    }
}
