package com.zaltavia.module_mine.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One tab of the crowd-task profile page's task list, named by its tab index. The profile page
 * has no tab titles yet, so no tab of it is ever made; nothing says what a tab lists, so it shows
 * nothing.
 */
class MineZbStoreListFragment : Fragment() {

    companion object {
        private const val KEY_INDEX = "index"

        @JvmStatic
        fun newInstance(index: Int): MineZbStoreListFragment {
            val fragment = MineZbStoreListFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_INDEX, index) }
            return fragment
        }
    }
}
