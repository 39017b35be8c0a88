/*
 * Shows a refreshable task list and a countdown tip box whose data comes from two HomeZbViewModel
 * streams. The task-list stream fills the adapter and dismisses the loading dialog that
 * onVisibleChanged opened. The apply-status stream stores the task id in the companion, refreshes
 * the list and shows the tip box with a TipCountDownTimer. When that timer finishes, it hides the
 * box and asks the view model for page 0 again. Visibility changes, EventBus code 6009 and the
 * timer's end all trigger that same loadTaskList(0) call.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.ZbMainListAdapter
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlinx.android.synthetic.main.fragment_zb_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("unchecked_cast")
class ZbMainFragment : BaseMvvmRefreshFragment<ViewDataBinding,HomeZbViewModel>() {
    companion object {
        // 最近一次申请状态返回的任务 id
        var taskId: String = ""

        @JvmStatic
        fun newInstance(): ZbMainFragment {
            return ZbMainFragment()
        }
    }

    private var countDownTimer: TipCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_zb_main
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return ZbMainListAdapter(arrayListOf())
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }


    override fun observeViewModel() {
        viewModel.taskInfoEvent().observe(this, Observer {
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismissDialog()
                }
            }
            // The second argument is true only while pages remain: page 2 of 3 passes true, page 3
            // of 3 passes false.
            if (it.currentPage < it.totalPage) {
                setListData(it.data,true)
            } else {
                setListData(it.data,false)
            }
        })
        // 监听任务申请状态
        viewModel.applyStatusEvent().observe(this, Observer {
            // Sets viewModel.page to 1 and then calls refreshData on every status update, whether
            // or not a task is pending.
            taskId = it.task_id
            viewModel.page = 1
            viewModel.refreshData()
            if (it.has){
                boxTips.visibility = View.VISIBLE
                // is_coin 1 labels the price in coins; any other value labels it in yuan.
                if(it.is_coin == 1){
                    tvPrice.text = "${it.price}金币"
                }else{
                    tvPrice.text = "${it.price}元"
                }
                // Both branches end with a fresh timer built from count_down seconds converted to
                // milliseconds. The else branch cancels the old timer first, so no two timers
                // update the same views.
                if(countDownTimer == null){
                    countDownTimer = TipCountDownTimer((it.count_down * 1000).toLong(),1000,tv_time_1,tv_time_2,tv_time_3,boxTips,viewModel)
                    countDownTimer?.start()
                }else{
                    countDownTimer?.cancel()
                    countDownTimer = TipCountDownTimer((it.count_down * 1000).toLong(),1000,tv_time_1,tv_time_2,tv_time_3,boxTips,viewModel)
                    countDownTimer?.start()
                }
                boxTips.setOnClickListener(ZbOnlyMainFragment.TipsClickListener.instance)
                // Dismissing only stops the timer and keeps the reference, so the next status
                // update cancels it again before replacing it.
                btnDismiss.setOnClickListener {
                    boxTips.visibility = View.GONE
                    countDownTimer?.cancel()
                }
            }else{
                boxTips.visibility = View.GONE
            }
        })

    }
    override fun initView() {
        mRecyclerView.addItemDecoration(FindyrSearchItemDecoration(com.zaltavia.utils.DensityUtils.dp2px(8f)))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // Turns off the adapter's empty view, so an empty result leaves the list blank.
        adapter.isUseEmpty = false

        // 初始化
        viewModel.loadTaskList(0)

    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refresh
    }

    override fun getStartPage(): Int {
        return 0
    }

    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        // The dialog is created once and shown only when it is not already showing. The task-list
        // observer dismisses it when data arrives.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        loadingDialog?.let {
            if (!it.isShowing) {
                loadingDialog?.show(childFragmentManager)
            }
        }

        // Reloads page 0 on every visibility change, whether isVisible is true, false or null.
        viewModel.loadTaskList(0)
    }

    override fun onRefreshData() {
        super.onRefreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only event code 6009 is handled; every other code is ignored.
        if (event.code == 6009) {
            viewModel.loadTaskList(0)
        }
    }

    override fun initListener() {
        btnSearch.setOnClickListener {
            ArouterNavigator.startActivity(requireContext(), ZB_SearchActivity::class.java)
        }
        btnMyOrder.setOnClickListener(MyOrderClickListener)
        iv_search.setOnClickListener(ZbOnlyMainFragment.SearchClickListener.instance)
        iv_league.setOnClickListener(ZbOnlyMainFragment.LeagueClickListener.instance)
    }

    /**
     * A nested class with no reference to the fragment, so the views and view model it updates are
     * passed in explicitly.
     */
    class TipCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var tv_time_1: TextView,
        var tv_time_2: TextView,
        var tv_time_3: TextView,
        var boxTips: LinearLayout,
        var mViewModel: HomeZbViewModel
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            boxTips.visibility = View.GONE
            mViewModel.loadTaskList(0)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Each tick forces the tip box visible again.
            boxTips.visibility = View.VISIBLE
            // day is used only to compute min. hour is not reduced modulo 24, so 90000000 ms shows
            // as 25:00:00.
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            val hour = (millisUntilFinished / (1000 * 60 * 60))
            // min is the minutes left within the current hour. For example, 3725000 ms gives hour
            // 1, min 2, seconds 5, shown as 01:02:05.
            val min = ((millisUntilFinished - day * (1000 * 60 * 60 * 24)) - ((millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)) * (1000 * 60 * 60)) / (1000 * 60)
            val seconds = (millisUntilFinished / 1000 - hour * 60 * 60 - min * 60)
            // Values below 10 are padded with a leading zero, so 5 seconds shows as 05.
            if (hour >= 10) {
                tv_time_1.text = hour.toString()
            } else {
                tv_time_1.text = "0$hour"
            }
            if (min >= 10) {
                tv_time_2.text = min.toString()
            } else {
                tv_time_2.text = "0$min"
            }
            if (seconds >= 10) {
                tv_time_3.text = seconds.toString()
            } else {
                tv_time_3.text = "0$seconds"
            }

        }
    }

    override fun onDestroyView() {
        // Cancels before super so no tick or onFinish touches views that are gone. Nulling the
        // field lets the next status update start a new timer.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

}
