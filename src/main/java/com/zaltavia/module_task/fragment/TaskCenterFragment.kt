/*
 * Fills the task-centre page from one TaskCenterInfoNewData.BusData. initData asks the view model
 * to load it, and observeViewModel passes each result to show. show writes the balances, the
 * claimable-coin box, the banner, and the coin, fixed and enter slots. initListener wires up
 * exchange, withdraw and the claim box. A claim subscribes a ReceiveCoinsObserver, which is handed
 * coinReceiveCallback; that callback opens AccountDialog3_2 with a native ad loaded into it.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2

/**
 * The task centre: the user's coins and cash (with exchange and withdraw), a banner, three coin
 * entries, six fixed entries and two big entries, each jumping to its address; and the coins
 * waiting to be claimed, which a tap on them claims, showing what was received in an award dialog.
 */
open class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskGameViewModel>() {

    /** Told what a coin claim gave: isCoin 1 for coins, else cash, and the amount. */
    interface CoinReceiveCallback {
        fun onCoinsReceived(isCoin: Int, amount: String)
    }

    override fun getLayoutId() = R.layout.task_fragment_task_center

    override fun getViewModelClass() = TaskGameViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = TaskModelFactory.getInstance(requireActivity().application)!!

    override fun observeViewModel() {
        mViewModel.taskCenterInfo.observe(viewLifecycleOwner) { show(it) }
    }

    override fun initData() {
        mViewModel.loadTaskCenterInfo()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener(ExchangeClickListener)
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener)
        // Each tap subscribes to a new claim request. The observer gets the root view along with
        // the callback.
        requireView().findViewById<FrameLayout>(R.id.fl_coin3).setOnClickListener {
            mViewModel.receiveCoins().subscribe(ReceiveCoinsObserver(coinReceiveCallback, requireView()))
        }
    }

    private fun show(data: TaskCenterInfoNewData.BusData) {
        val root = requireView()
        // coin_balance is converted to text with toString, while balance and amount are shown
        // exactly as they arrive.
        root.findViewById<TextView>(R.id.tv_coins).text = data.coin_balance.toString()
        root.findViewById<TextView>(R.id.tv_amount).text = data.balance
        root.findViewById<TextView>(R.id.tv_coin_tip3).text = "${data.wait_count}份待领取"
        root.findViewById<TextView>(R.id.tv_coin_num3).text = data.amount
        // The claim box and its tip show only when wait_count is positive. With 3, the tip reads
        // 3份待领取 and both are visible; with 0, both are gone.
        root.findViewById<FrameLayout>(R.id.fl_coin3).visibility = if (data.wait_count > 0) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_coin_tip3).visibility = if (data.wait_count > 0) View.VISIBLE else View.GONE

        val banner = root.findViewById<XBanner>(R.id.xbanner)
        // The cast requires every banner entry to be a TaskCenterInfoNewData.Banner. Its img is
        // loaded into item_img of task_item_banner.
        banner.loadImage { _, model, view, _ ->
            GlideEngine.createGlideEngine().loadImage(requireContext(), (model as TaskCenterInfoNewData.Banner).img, view.findViewById<ImageView>(R.id.item_img))
        }
        banner.setOnItemClickListener(BannerItemClickListener)
        banner.setBannerData(R.layout.task_item_banner, data.banner)

        val coins = data.coin_jumps
        // Slot i gets the i-th listener class, built with that slot's entry. Each slot therefore
        // has a different listener type.
        val coinListeners = listOf<(TaskCenterInfoNewData.CoinJumps) -> View.OnClickListener>(
            ::CoinJumpClickListener, ::CoinJumpClickListener2, ::CoinJumpClickListener3
        )
        for ((i, slot) in listOf(R.id.ll_coin_jump1, R.id.ll_coin_jump2, R.id.ll_coin_jump3).withIndex()) {
            val view = root.findViewById<View>(slot)
            // Slots past the end of the list are hidden and skipped. With two coin jumps, slots 1
            // and 2 are filled and slot 3 is gone. Entries beyond the third are not shown.
            view.visibility = if (i < coins.size) View.VISIBLE else View.GONE
            if (i >= coins.size) continue
            (view.findViewWithTag<TextView>("name")).text = coins[i].name
            (view.findViewWithTag<TextView>("coin")).text = coins[i].coin
            view.setOnClickListener(coinListeners[i](coins[i]))
        }

        val fixed = data.fixed_jumps
        val fixedListeners = listOf<(TaskCenterInfoNewData.FixedJumps) -> View.OnClickListener>(
            ::FixedJumpClickListener, ::FixedJumpClickListener2, ::FixedJumpClickListener3,
            ::FixedJumpClickListener4, ::FixedJumpClickListener5, ::FixedJumpClickListener6
        )
        val fixedSlots = listOf(R.id.tv_fixed1, R.id.tv_fixed2, R.id.tv_fixed3, R.id.tv_fixed4, R.id.tv_fixed5, R.id.tv_fixed6)
        // The same scheme over six text slots: with four fixed jumps, slots 5 and 6 are hidden.
        for ((i, slot) in fixedSlots.withIndex()) {
            val view = root.findViewById<TextView>(slot)
            view.visibility = if (i < fixed.size) View.VISIBLE else View.GONE
            if (i >= fixed.size) continue
            view.text = fixed[i].name
            view.setOnClickListener(fixedListeners[i](fixed[i]))
        }

        val enter = data.enter
        root.findViewById<TextView>(R.id.tv_enter1).apply {
            visibility = if (enter.size > 0) View.VISIBLE else View.GONE
            if (enter.size > 0) text = enter[0].name
            // The listener receives the whole enter list rather than one entry, and it is set even
            // when the view is hidden.
            setOnClickListener(FirstEnterClickListener(enter))
        }
        root.findViewById<TextView>(R.id.tv_enter2).apply {
            visibility = if (enter.size > 1) View.VISIBLE else View.GONE
            if (enter.size > 1) text = enter[1].name
            setOnClickListener(SecondEnterClickListener(enter))
        }
    }

    /** Shows what the claim gave, with a native ad under it. */
    private val coinReceiveCallback = object : CoinReceiveCallback {
        // complete has no action here; only the ad hook below does anything.
        override fun onCoinsReceived(isCoin: Int, amount: String) = AccountDialog3_2.show(requireContext(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
            override fun complete() {
            }

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                // A new manager is made for each dialog, and it loads the native ad into the four
                // frames the dialog supplies.
                val manager = DialogNativeExpressManager(requireContext())
                manager.setExpressCallback(NativeExpressEmptyCallback())
                manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            // Returns a fresh fragment each time.
            return TaskCenterFragment()
        }
    }
}
