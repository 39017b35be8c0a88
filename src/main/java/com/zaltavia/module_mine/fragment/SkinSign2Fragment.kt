package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.skinsign.SkinSignHelper

/** Skin sign-in page 2: the button opens SkinSignHelper's dialog (three reward videos, then sign-in "2"). */
class SkinSign2Fragment : SkinSignPageFragment() {

    override val title = "看视频签到"

    override fun sign() {
        // The dialog drives the videos and the claim; this page's button changes only on event
        // 3009.
        SkinSignHelper.showSkinSignDialog(requireActivity())
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign2Fragment {
            return SkinSign2Fragment()
        }
    }
}
