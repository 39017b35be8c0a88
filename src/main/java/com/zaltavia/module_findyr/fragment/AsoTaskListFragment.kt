package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.ZbSdk
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.ZbAsoListAdapter
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.model.ZbASOApi

/**
 * A search (ASO) task list: page 1 on first sight and on pull-down, the next page on pull-up while
 * the server has more (the last page count is kept where the page's view model reads it); a tap
 * opens the task in the task SDK.
 */
abstract class AsoTaskListFragment<VM : BaseRefreshViewModel<Any, ZbASOApi>> : BaseMvvmRefreshFragment<ViewDataBinding, VM>() {

    /** The view model's pages of tasks. */
    protected abstract fun taskPages(): LiveData<ZbASOTaskInfoData>

    /** Asks the view model for its current page. */
    protected abstract fun loadPage()

    /** Keeps the server's page count: pages past it are not asked for. */
    protected abstract fun keepMaxPage(maxPage: Int)

    override fun getLayoutId(): Int = R.layout.findyr_fragment_aso_list

    override fun createAdapter(): BaseQuickAdapter<*, *> = ZbAsoListAdapter(ArrayList())

    override fun getRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.refresh)

    /**
     * The !! cannot fail, because create never returns null as written.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.create(requireActivity().application)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-up raises page before loading because loadPage reads viewModel.page. Swapping the
        // two lines would ask for the same page again.
        refreshLayout.setOnLoadMoreListener {
            viewModel.page = viewModel.page + 1
            loadPage()
        }
    }

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The tapped row is read as ZbASOTaskInfoData.Data, and only its id goes to the task SDK.
        adapter.setOnItemClickListener { a, _, position ->
            ZbSdk.getInstance().openAsoTaskDetails((a.data[position] as ZbASOTaskInfoData.Data).id, 0)
        }
    }

    override fun observeViewModel() {
        taskPages().observe(this, Observer {
            // The page count is stored before the list is set, so it already holds when load-more
            // next asks.
            keepMaxPage(it.totalPage)
            // Load-more stays on only while currentPage < totalPage. For example, page 2 of 3
            // keeps it on, and page 3 of 3 ends it.
            setListData(it.data, it.currentPage < it.totalPage)
        })
    }

    override fun onVisibleChanged(isFirstVisible: Boolean?) {
        // Only the first showing loads. Later showings keep the list until a pull-down.
        if (isFirstVisible == true) onRefreshData()
    }

    override fun onRefreshData() {
        // Resetting to startPage makes a pull-down reload from the first page, however many
        // pull-ups came before.
        viewModel.page = startPage
        loadPage()
    }
}
