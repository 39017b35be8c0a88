package com.zaltavia.module_mine.fragment

/** Skin sign-in page 3: the button claims sign-in "3" at once. */
class SkinSign3Fragment : SkinSignPageFragment() {

    override val title = "每日签到"

    override fun sign() {
        // Claims at once with no video; the coin popup's closing posts 3009.
        claimSign("3")
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign3Fragment {
            return SkinSign3Fragment()
        }
    }
}
