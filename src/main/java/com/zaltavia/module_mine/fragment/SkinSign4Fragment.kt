package com.zaltavia.module_mine.fragment

import com.zaltavia.module_mine.skinsign.SkinSignDialog

/** Skin sign-in page 4: the button opens SkinSignDialog (three reward videos, then sign-in "4"). */
class SkinSign4Fragment : SkinSignPageFragment() {

    override val title = "看视频签到"

    override fun sign() {
        // The dialog drives the videos and the claim; this page's button changes only on event
        // 3009.
        SkinSignDialog.showSignDialog(requireActivity())
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign4Fragment {
            return SkinSign4Fragment()
        }
    }
}
