package com.zaltavia.module_findyr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.ZbSdk
import com.zaltavia.module_findyr.adapter.ZbAsoListAdapter
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASOViewModel

/**
 * The search tasks as a page of their own: page 1 on start and on pull-down, the next page on
 * pull-up while the server has more (the last page count is kept in maxPage); a tap opens the task
 * in the task SDK.
 */
class SearchTask2Activity : AppCompatActivity() {

    companion object {
        /** The page count the server gave last: pages past it are not asked for. */
        var maxPage = 1
    }

    private val adapter = ZbAsoListAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.findyr_fragment_aso_list)
        // A null factory throws a NullPointerException here.
        val viewModel = ViewModelProvider(this, HomeModelFactory.create(application)!!).get(HomeZbASOViewModel::class.java)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> ZbSdk.getInstance().openAsoTaskDetails(adapter.data[position].id, 0) }
        viewModel.taskInfo.observe(this, Observer {
            // Updated on every page, so it follows the server if the total changes.
            maxPage = it.totalPage
            // Page 1 (start and pull-down) replaces the list; later pages are appended.
            if (it.currentPage == 1) adapter.setList(it.data) else adapter.addData(it.data)
            refresh.finishRefresh()
            // Loading ends once currentPage reaches totalPage: page 3 of 3 shows no more data.
            if (it.currentPage < it.totalPage) refresh.finishLoadMore() else refresh.finishLoadMoreWithNoMoreData()
        })
        refresh.setOnRefreshListener {
            // Reset before loading, so the view model asks for page 1.
            viewModel.page = 1
            viewModel.loadTaskList()
        }
        refresh.setOnLoadMoreListener {
            // The page is raised before the request is made.
            viewModel.page = viewModel.page + 1
            viewModel.loadTaskList()
        }
        viewModel.loadTaskList()
    }
}
