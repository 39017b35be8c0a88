/*
 * Hands the MVVM base its layout, view model class and factory. initView wires the list and taps.
 * observeViewModel feeds sampleTaskLive into the adapter. onVisibleChanged starts the load. Asking
 * and showing are split: loadTaskList only requests, and rows appear when sampleTaskLive changes.
 * The list is not filled until the first visible change with isFirstVisible true.
 */
package com.zaltavia.module_findyr.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel

/**
 * The hand-earn home: the Moku wall's sample tasks (name, what to do, reward), loaded on first
 * sight; a tap opens the task on the wall.
 */
class Home4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = Home4Fragment()
    }

    /**
     * The price line is formatted as in the DuoYou list, for example showMoney "2" shows as "+2元".
     */
    private val adapter = object : BaseQuickAdapter<ClientSampleTaskData, BaseViewHolder>(R.layout.findyr_item_zb_task) {
        override fun convert(holder: BaseViewHolder, item: ClientSampleTaskData) {
            holder.setText(R.id.tv_task_title, item.showName)
                .setText(R.id.tv_task_type, item.desc)
                .setText(R.id.tv_task_price, "+${item.showMoney}元")
        }
    }

    override fun getLayoutId(): Int = R.layout.findyr_fragment_home4

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * HomeModelFactory.create never returns null, so the !! holds. Its factory builds
     * HomeViewModel with a new HomeApi.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.create(requireActivity().application)!!

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_tasks)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The tapped row's taskDataId goes to MokuHelper, which opens that task's detail page on
        // the wall.
        adapter.setOnItemClickListener { _, _, position ->
            MokuHelper.startMokuDetailActivity(requireContext(), adapter.data[position].taskDataId)
        }
    }

    override fun observeViewModel() {
        // The fragment is the owner of the observer, and each new list replaces all rows.
        viewModel.sampleTaskLive.observe(this, Observer { adapter.setList(it) })
    }

    override fun onVisibleChanged(isFirstVisible: Boolean?) {
        // isFirstVisible is nullable and only true loads, so later visits, or a null value, keep
        // the rows already shown.
        if (isFirstVisible == true) viewModel.loadTaskList()
    }
}
