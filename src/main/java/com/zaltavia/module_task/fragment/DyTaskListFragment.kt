/*
 * Shows the DuoYou task list in a RecyclerView. initView attaches the adapter, and
 * observeViewModel binds dyTasks to it. initData reads the type argument and asks
 * TaskGameViewModel to load that type; the posted result replaces the adapter's list. The view
 * model comes from the shared TaskModelFactory.
 */
package com.zaltavia.module_task.fragment

import android.os.Bundle
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import com.zaltavia.utils.picture.GlideEngine

/** One page of DuoYou's fast-earn games, of the type given ("" for all), loaded when the page is made. */
class DyTaskListFragment : BaseMvvmFragment<ViewDataBinding, TaskGameViewModel>() {

    /**
     * Each row fills in the title, introduction and price text, and loads the icon into iv_icon
     * through GlideEngine.
     */
    private val adapter = object : BaseQuickAdapter<DyTaskData.BusData, BaseViewHolder>(R.layout.task_item_dy) {
        override fun convert(holder: BaseViewHolder, item: DyTaskData.BusData) {
            holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_desc, item.product_introduction)
                .setText(R.id.tv_price, item.price_desc)
            GlideEngine.createGlideEngine().loadImage(context, item.product_icon, holder.getView<ImageView>(R.id.iv_icon))
        }
    }

    override fun getLayoutId() = R.layout.task_fragment_list

    override fun getViewModelClass() = TaskGameViewModel::class.java

    /**
     * getInstance never returns null, so this assertion does not throw.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = TaskModelFactory.getInstance(requireActivity().application)!!

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
    }

    override fun observeViewModel() {
        // setList replaces the whole list with each posted value.
        mViewModel.dyTasks.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun initData() {
        // requireArguments throws if the fragment was built without arguments. A bundle that lacks
        // the key gives the type "".
        mViewModel.loadDyTasks(requireArguments().getString(KEY_TYPE, ""))
    }

    companion object {
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(type: String): DyTaskListFragment {
            val fragment = DyTaskListFragment()
            // The type is kept in the arguments so it survives the system recreating the fragment.
            fragment.arguments = Bundle().apply { putString(KEY_TYPE, type) }
            return fragment
        }
    }
}
