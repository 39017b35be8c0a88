/*
 * Supplies board "3" to SkinRankPageFragment, which does all the loading and drawing.
 */
package com.zaltavia.module_mine.fragment

/** Skin ranking page 3 (board "3"). */
class SkinRank3Fragment : SkinRankPageFragment() {

    override val board = "3"

    companion object {
        @JvmStatic
        fun newInstance(): SkinRank3Fragment {
            return SkinRank3Fragment()
        }
    }
}
