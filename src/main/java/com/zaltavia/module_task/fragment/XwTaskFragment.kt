/*
 * Shows XianWan's fast tasks in a RecyclerView, using the same list layout and row layout as the
 * DuoYou list. initView attaches the adapter, observeViewModel binds xwTasks to it, and initData
 * calls loadXwTasks with no arguments.
 */
package com.zaltavia.module_task.fragment

import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.data.XwFastTaskData
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import com.zaltavia.utils.picture.GlideEngine

/** The game-task screen's second page: XianWan's fast tasks, loaded when the page is made. */
class XwTaskFragment : BaseMvvmFragment<ViewDataBinding, TaskGameViewModel>() {

    /**
     * Maps the XianWan fields onto the DuoYou row's views: adnamecut as the title, playinfo as the
     * description, earnmoney as the price and imgurl as the icon.
     */
    private val adapter = object : BaseQuickAdapter<XwFastTaskData.Items, BaseViewHolder>(R.layout.task_item_dy) {
        override fun convert(holder: BaseViewHolder, item: XwFastTaskData.Items) {
            holder.setText(R.id.tv_title, item.adnamecut)
                .setText(R.id.tv_desc, item.playinfo)
                .setText(R.id.tv_price, item.earnmoney)
            GlideEngine.createGlideEngine().loadImage(context, item.imgurl, holder.getView<ImageView>(R.id.iv_icon))
        }
    }

    override fun getLayoutId() = R.layout.task_fragment_list

    override fun getViewModelClass() = TaskGameViewModel::class.java

    /**
     * Shares the single TaskModelFactory; getInstance never returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = TaskModelFactory.getInstance(requireActivity().application)!!

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
    }

    override fun observeViewModel() {
        // Each posted list replaces all the rows through setList.
        mViewModel.xwTasks.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun initData() {
        mViewModel.loadXwTasks()
    }

    companion object {
        @JvmStatic
        fun newInstance(): XwTaskFragment {
            // Returns a fresh fragment each time.
            return XwTaskFragment()
        }
    }
}
