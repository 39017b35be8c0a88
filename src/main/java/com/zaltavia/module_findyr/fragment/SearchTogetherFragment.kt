package com.zaltavia.module_findyr.fragment

import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASOTogetherViewModel

/** The search tasks done together (ASO). */
class SearchTogetherFragment : AsoTaskListFragment<HomeZbASOTogetherViewModel>() {

    /**
     * Unlike ASOOnlyMainFragment, maxPage here is public and writable from outside. Every instance
     * shares it, and it starts at 1.
     */
    companion object {
        /** The page count the server gave last: pages past it are not asked for. */
        var maxPage = 1

        @JvmStatic
        fun newInstance() = SearchTogetherFragment()
    }

    override fun getViewModelClass(): Class<HomeZbASOTogetherViewModel> = HomeZbASOTogetherViewModel::class.java

    override fun taskPages() = viewModel.taskInfo

    override fun loadPage() = viewModel.loadTaskList()

    override fun keepMaxPage(maxPage: Int) {
        Companion.maxPage = maxPage
    }
}
