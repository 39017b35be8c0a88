/*
 * Shows a refreshable list of tasks from HomeZbViewModel, with a banner that counts down to a
 * deadline for the current applied task. On every visibility change, shown or hidden, it shows a
 * loading dialog and calls loadTaskList(0). Each taskInfoEvent closes that dialog and hands the
 * page to setListData. Each applyStatusEvent stores the task id in the shared keyword, restarts
 * paging at page 1 and refreshes, then shows or hides the banner. The countDownHelper field holds
 * the one running timer; it is cancelled whenever it is replaced and in onDestroyView.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.ZbMainListAdapter
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlinx.android.synthetic.main.fragment_only_zb_main.*

class ZbOnlyMainFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeZbViewModel>() {

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            ArouterNavigator.startActivity(requireContext(), ZB_SearchActivity::class.java)
        }
        // One shared listener instance serves every fragment; it opens the SDK's order screen.
        requireView().findViewById<TextView>(R.id.btnMyOrder).setOnClickListener(
            MyOrderClickListener.instance
        )

        requireView().findViewById<ImageView>(R.id.iv_search)
            .setOnClickListener(SearchClickListener.instance)

        requireView().findViewById<ImageView>(R.id.iv_league)
            .setOnClickListener(LeagueClickListener.instance)
    }

    override fun initView() {
        val itemSpacing = DensityUtils.dp2px(8f)
        mRecyclerView.addItemDecoration(FindyrSearchItemDecoration(itemSpacing))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // BaseQuickAdapter then shows no empty view while the list has no items.
        adapter.isUseEmpty = false
    }

    override fun getLayoutId(): Int = R.layout.fragment_only_zb_main

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory returns null, so the view model is
        // never built with a null factory.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeZbViewModel> = HomeZbViewModel::class.java

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop once the fragment is destroyed.
        viewModel.taskInfoEvent().observe(this, Observer { data: ZbTaskInfoData ->
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismissDialog()
            }
            // Load-more stays on only while pages remain. For example, page 2 of 3 passes true and
            // page 3 of 3 passes false. A response with currentPage 0 and totalPage 0 also passes
            // false.
            if (data.currentPage < data.totalPage) {
                //还有下一页,所以要启用上拉加载
                setListData(data.data, true)
            } else {
                setListData(data.data, false)
            }

        })

        viewModel.applyStatusEvent().observe(this, Observer { it: ZbTaskApplyStatusData ->
            keyword = it.task_id
            // keyword, set just above, is stored in the companion object, so it outlives this
            // fragment instance. Paging is reset to the first page before refreshData runs.
            viewModel.page = 1
            viewModel.refreshData()
            if (it.has) {
                requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.VISIBLE

                // Only is_coin == 1 adds the coin suffix; any other value adds the yuan suffix.
                // For example, a price of 5 shows as "5金币".
                if (it.is_coin == 1) {
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "${it.price}金币"
                } else {
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "${it.price}元"
                }

                // count_down is multiplied by 1000, so 90 becomes a 90000 ms timer that ticks each
                // second. Any old timer is cancelled first, so two timers never write to the same
                // three TextViews.
                if (countDownHelper == null) {
                    countDownHelper =
                        CountDownHelper(it.count_down * 1000L, 1000L, tv_time_1, tv_time_2, tv_time_3,boxTips, viewModel)
                    countDownHelper?.start()
                } else {
                    countDownHelper?.cancel()
                    countDownHelper =
                        CountDownHelper(it.count_down * 1000L, 1000L, tv_time_1, tv_time_2, tv_time_3,boxTips, viewModel)
                    countDownHelper?.start()
                }


                requireView().findViewById<LinearLayout>(R.id.boxTips)
                    .setOnClickListener(TipsClickListener.instance)

                btnDismiss.setOnClickListener {
                    requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
                    countDownHelper?.cancel()
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.boxTips).visibility = View.GONE
            }
        })
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return ZbMainListAdapter(ArrayList())
    }

    override fun getLazyLoadType(): Int = 0
    private var countDownHelper:CountDownHelper?=null

    // The timer is cancelled before the views are torn down, so onTick and onFinish cannot touch
    // the destroyed banner.
    override fun onDestroyView() {
        countDownHelper?.cancel()
        countDownHelper = null
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = ZbOnlyMainFragment()

        /**
         * This value is shared by every instance of the fragment. It holds the task_id from the
         * last apply-status event.
         */
        var keyword = ""

    }

    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        // The dialog is created once and reused. It is shown only when it is not already visible,
        // so the same dialog is never added twice.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show(childFragmentManager)
        }
        viewModel.loadTaskList(0)
    }

     // Holds the three time views, the banner and the view model, so that each tick and the finish
     // can update them.
     class CountDownHelper(millisInFuture: Long, countDownInterval: Long,
                           var hourView:TextView, var minuteView:TextView, var secondView:TextView, var tipsBox:LinearLayout, var viewModel: HomeZbViewModel
         ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The banner is made visible again on every tick.
            tipsBox.visibility = View.VISIBLE
            // Calculate hours, minutes, and seconds
            val days: Long = millisUntilFinished / (24 * 60 * 60 * 1000)
            // hours is the total number of hours, not hours within a day; days is computed but
            // never shown. For example, 93784000 ms gives days 1, hours 26, remainderOfDay
            // 7384000, remainderOfHour 184000, minutes 3 and seconds 4. It displays as 26:03:04.
            val hours: Long = millisUntilFinished / (60 * 60 * 1000)
            val remainderOfDay = millisUntilFinished - days * (24 * 60 * 60 * 1000)
            val remainderOfHour = remainderOfDay - remainderOfDay / (60 * 60 * 1000) * (60 * 60 * 1000)
            val minutes: Long = remainderOfHour / (60 * 1000)
            val seconds: Long = (remainderOfHour - (60 * 1000) * minutes) / 1000

            // Update the UI elements for hours, minutes, and seconds
            if (hours >= 10) {
                // Values below 10 get a leading zero, so 5 shows as "05". Hours of 100 or more
                // show every digit.
                hourView.text = hours.toString()
            } else {
                hourView.text = "0${hours}"
            }

            if (minutes >= 10) {
                minuteView.text = minutes.toString()
            } else {
                minuteView.text = "0${minutes}"
            }

            if (seconds >= 10) {
                secondView.text = seconds.toString()
            } else {
                secondView.text = "0${seconds}"
            }
        }

        /**
         * When the timer runs out, the banner is hidden and the task list is loaded again from 0.
         */
        override fun onFinish() {
            // Countdown finished (timer reached zero)
            tipsBox.visibility = View.GONE
            viewModel.loadTaskList(0)
        }
    }

    class SearchClickListener private constructor() : View.OnClickListener {

        companion object {
            val instance = SearchClickListener()
        }
        override fun onClick(v: View?) {

        }
}


    class LeagueClickListener private constructor() : View.OnClickListener {

        companion object {
            val instance = LeagueClickListener()
        }
        override fun onClick(v: View?) {

        }
    }

    class TipsClickListener private constructor() : View.OnClickListener {

        companion object {
            val instance = TipsClickListener()
        }
        override fun onClick(v: View?) {

        }
    }

    // The private constructor makes the companion instance the only one.
    class MyOrderClickListener private constructor() : View.OnClickListener {

        companion object {
            val instance = MyOrderClickListener()
        }

        override fun onClick(v: View?) {
            // Asks the SDK singleton to open its order-receiving screen with the argument 0.
            ZbSdk.getInstance().openMyOrderReceiving(0)
        }
    }

}
