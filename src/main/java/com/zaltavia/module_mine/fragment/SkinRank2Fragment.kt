/*
 * Supplies board "2" to SkinRankPageFragment, which does all the loading and drawing.
 */
package com.zaltavia.module_mine.fragment

/** Skin ranking page 2 (board "2"). */
class SkinRank2Fragment : SkinRankPageFragment() {

    override val board = "2"

    companion object {
        @JvmStatic
        fun newInstance(): SkinRank2Fragment {
            return SkinRank2Fragment()
        }
    }
}
