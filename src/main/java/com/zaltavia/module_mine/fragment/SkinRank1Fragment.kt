/*
 * Supplies board "1" to SkinRankPageFragment, which does all the loading and drawing.
 */
package com.zaltavia.module_mine.fragment

/** Skin ranking page 1 (board "1"). */
class SkinRank1Fragment : SkinRankPageFragment() {

    override val board = "1"

    companion object {
        @JvmStatic
        fun newInstance(): SkinRank1Fragment {
            return SkinRank1Fragment()
        }
    }
}
