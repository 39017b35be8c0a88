/*
 * Handles the response to a coin-receive request. It casts each emitted value to
 * RespDTO<ReceiveBrowerCoinsNewData> and passes is_coin and get_amount to the callback. Then it
 * writes coin_balance and balance into the given view. The third coin slot is shown only while
 * wait_count is positive, and otherwise every part of it is hidden.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R

class ReceiveCoinsObserver(private val callback: TaskCenterFragment.CoinReceiveCallback, private val view: View) : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        // The cast checks only the RespDTO class, because generics are erased. A value of another
        // class throws here, while a wrong data type fails later when busData is read.
        @Suppress("UNCHECKED_CAST")
        showReceiveResult(t as RespDTO<ReceiveBrowerCoinsNewData>)
    }

    fun showReceiveResult(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data.busData
        // The callback runs before any view update, so it receives the result before the screen
        // changes.
        callback.onCoinsReceived(t.data.busData.is_coin, t.data.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // For example, wait_count 2 shows the slot with the tip "2份待领取" and the amount text.
        // iv_coin_no3 stays hidden in both branches.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = "${busData.wait_count}份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
        }
    }
}
