package com.zaltavia.module_findyr.fragment

import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASONewViewModel

/** The search (ASO) task list of the crowd-task home. */
class ASOOnlyMainFragment : AsoTaskListFragment<HomeZbASONewViewModel>() {

    companion object {
        /**
         * This lives in the companion, so every instance shares it and it outlives the fragment.
         * It stays 1 until the first page arrives.
         */
        private var maxPage = 1

        /** The page count the server gave last: pages past it are not asked for. */
        @JvmStatic
        fun getMaxPage(): Int = maxPage

        @JvmStatic
        fun newInstance() = ASOOnlyMainFragment()
    }

    override fun getViewModelClass(): Class<HomeZbASONewViewModel> = HomeZbASONewViewModel::class.java

    override fun taskPages() = viewModel.zbAsoTaskInfoLive

    override fun loadPage() = viewModel.loadAsoTaskList()

    override fun keepMaxPage(maxPage: Int) {
        Companion.maxPage = maxPage
    }
}
