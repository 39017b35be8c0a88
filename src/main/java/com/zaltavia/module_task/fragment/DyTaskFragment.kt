/*
 * Shows five task-list pages in a pager and lets five tab frames switch between them, marking the
 * chosen tab. The base MVVM fragment is handed the layout, the view model class and its factory
 * through the overrides here. initView fills the pager with its pages and adapter, and
 * initListener wires each frame so that a click shows only that tab's image, colours only its
 * label orange and moves the pager to the matching page. Frame n always maps to page n-1. No view
 * is held in a field: each one is looked up again from requireView every time it is used.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import com.zaltavia.view.NoScrollViewPager
import kotlin.jvm.JvmStatic

/**
 * The binding is typed only as the generic ViewDataBinding, so this class reaches its views with
 * findViewById rather than through generated binding fields.
 */
class DyTaskFragment:BaseMvvmFragment<ViewDataBinding,TaskGameViewModel>(){
    override fun getLayoutId(): Int {
        return R.layout.activity_dy_task
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory is built from the application, not the activity. The !! turns a null result
        // from getInstance into a NullPointerException when the view model is created.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<TaskGameViewModel> {
        return TaskGameViewModel::class.java
    }

    /**
     * Not an override; returns 0 to whoever calls it.
     */
    fun getLoadingLayoutId(): Int {
        return 0
    }

    /**
     * Nothing is loaded here; the only input the pages get is the empty string passed to each in
     * initView.
     */
    override fun initData() {

    }


    override fun initView() {

        val list = ArrayList<Fragment>()

        // All five pages are built with the same empty argument, so they differ only by position.
        // List order is page index, 0 to 4, matching frames fl1 to fl5 below.
        list.add(DyTaskListFragment.newInstance(""))
        list.add(DyTaskListFragment.newInstance(""))
        list.add(DyTaskListFragment.newInstance(""))
        list.add(DyTaskListFragment.newInstance(""))
        list.add(DyTaskListFragment.newInstance(""))

        // With five pages and a limit of 5, every page lies within the limit of any current page,
        // so the pager keeps all of them alive instead of rebuilding them when tabs change.
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).offscreenPageLimit = list.size

        // The adapter is given the child fragment manager, the manager for fragments nested inside
        // this one, together with the ordered page list.
        val adapter = MyFrageStatePagerAdapter(
            childFragmentManager,
            list
        )


        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).adapter = adapter
    }

    override fun initListener() {

        // Each frame's handler resets all five tabs, not just the one that was chosen before, so
        // the result does not depend on the earlier state. Here only iv1 is visible, tv1 is
        // orange, the other four labels are black, and the pager goes to page 0.
        requireView().findViewById<FrameLayout>(R.id.fl1).setOnClickListener {

            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))


            // The true argument asks the pager to scroll smoothly to the page rather than jump.
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(0,true)

        }
        // Same pattern for the second tab: only iv2 and tv2 are marked and the pager moves to
        // index 1.
        requireView().findViewById<FrameLayout>(R.id.fl2).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(1,true)
        }
        // Third tab: only iv3 and tv3 are marked; page index 2.
        requireView().findViewById<FrameLayout>(R.id.fl3).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(2,true)

        }
        // Fourth tab: only iv4 and tv4 are marked; page index 3.
        requireView().findViewById<FrameLayout>(R.id.fl4).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(3,true)

        }
        // Fifth tab: only iv5 and tv5 are marked; page index 4, the last entry in the five-item
        // list, so no higher index is ever requested.
        requireView().findViewById<FrameLayout>(R.id.fl5).setOnClickListener {

            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))

            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(4,true)

        }

    }

    /**
     * Not an override and distinct from initListener above; its body is empty, so calling it wires
     * nothing.
     */
    fun initListeners() {

    }

    /**
     * Only defers to the base class; no views or listeners are released here, since none are kept
     * in fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * JvmStatic lets Java code call DyTaskFragment.newInstance() directly; it sets no
         * arguments on the new fragment.
         */
        @JvmStatic
        fun newInstance(): DyTaskFragment {
            return DyTaskFragment()
        }

    }

}
