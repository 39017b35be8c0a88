/*
 * Builds a two-page task screen in which a NoScrollViewPager holds DyTaskFragment and
 * XwTaskFragment. Two tab labels switch the page and swap which tab frame is visible. initView
 * makes the status bar transparent and starts an endless pulse on the more icon. It then shows or
 * hides the background block by OAID and SDK level and wires every click listener. Each view is
 * fetched through requireView on every use, so initView and the tab handlers only work while the
 * fragment's view exists.
 */
package com.zaltavia.module_task.fragment

import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.NoScrollViewPager

class GameTaskFragment : LazyLoadFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): GameTaskFragment {
            return GameTaskFragment()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        startIconAnimation(requireView().findViewById(R.id.iv_more) as ImageView)

        // Without an OAID on Android 10+ the background block is hidden
        if (DeviceIdUtils.getOaid().isNullOrEmpty() && Build.VERSION.SDK_INT >= 29) {
            requireView().findViewById<LinearLayout>(R.id.ll_bg).visibility = View.GONE

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bg).visibility = View.VISIBLE

        }
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(DyTaskFragment.newInstance())
        fragmentList.add(XwTaskFragment.newInstance())
        val myFragment = fragmentList
        // With 2 pages, a limit of 2 keeps both page fragments alive, so switching tabs does not
        // rebuild either one.
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).offscreenPageLimit = myFragment.size
        // Passing childFragmentManager nests the pages in this fragment's lifecycle instead of the
        // activity's.
        val myFragmentStatePagerAdapter = MyFrageStatePagerAdapter(childFragmentManager, myFragment)
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).adapter = myFragmentStatePagerAdapter


        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(IvMoreClickListener)

        requireView().findViewById<FrameLayout>(R.id.fl_tab1).setOnClickListener(FlTab1ClickListener)

        requireView().findViewById<FrameLayout>(R.id.fl_tab2).setOnClickListener(FlTab2ClickListener)

        // Tab 1 shows fl_tab1 and hides fl_tab2, then smooth-scrolls to page 0. INVISIBLE keeps
        // the hidden frame's space, so the tab row does not shift.
        requireView().findViewById<TextView>(R.id.tv_tab1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_tab2).visibility = View.INVISIBLE
                requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(0,true)

            }

        })
        // Tab 2 mirrors tab 1: it shows fl_tab2, hides fl_tab1 and smooth-scrolls to page 1.
        requireView().findViewById<TextView>(R.id.tv_tab2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.INVISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_tab2).visibility = View.VISIBLE
                requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(1,true)

            }

        })

        requireView().findViewById<LinearLayout>(R.id.ll_my_task).setOnClickListener(LlMyTaskClickListener)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_task
    }

    private fun startIconAnimation(iv_icon: ImageView) {
        // The icon shrinks from full size to 80% about its own centre over 1500 ms. It then
        // reverses, so one full pulse takes 3 seconds and repeats with no end.
        val scaleAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1500
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv_icon.startAnimation(scaleAnimation)
    }


    override fun onLazyPause() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
