/*
 * Shows the employer VIP plans and buys the chosen one. fetchSendVip fills the list and
 * pre-selects the first plan. choose() stores the picked plan's id and real price on the presenter
 * and makes the buy button visible. The button asks the presenter to create an order and passes
 * that order to ZbSdk's taskApi, when the host has set one, for payment.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_VipStyleAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.listener.CreateOrderListener
import com.yj.zbsdk.module.presenter.ZB_VipPresenter

/**
 * The employer VIP plans (/userEmployerVip/vipBuyView): pick one and buy it; the order goes to the
 * host's payment (ZbSdk.taskApi).
 */
class ZB_VipSendActivity : BaseActivity() {

    private val presenter by lazy { ZB_VipPresenter(this) }
    private val adapter by lazy { ZB_VipStyleAdapter(this, ArrayList()) }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        title = "雇主会员"
        // The adapter reports a tap together with its item, which is cast back to a plan.
        adapter.listener = object : ZB_VipStyleAdapter.OnItemClickListener2 {
            override fun <T> onItemClick(data: T, position: Int) {
                choose(data as Zb_SendVipRuleData)
            }
        }
        findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(this@ZB_VipSendActivity)
            adapter = this@ZB_VipSendActivity.adapter
        }
        findViewById<TextView>(R.id.zb_simple_button).apply {
            text = "立即开通"
            setOnClickListener {
                // createOrder relies on the vipId and amount set by choose(), and the button is
                // made visible only in choose().
                presenter.createOrder("3", object : CreateOrderListener {
                    override fun onfinish(order: Zb_CreateOrderData) {
                        ZbSdk.getInstance().taskApi?.onfinish(order)
                    }
                })
            }
        }
        presenter.fetchSendVip(object : ZB_VipPresenter.SendVipListener {
            override fun onSendVip(data: Zb_SendVipData) {
                // The first plan is marked selected and chosen before the list is filled, so the
                // adapter shows it as selected and a purchase needs no tap. An empty plan list
                // chooses nothing.
                data.vip_rule.firstOrNull()?.let {
                    it.select = true
                    choose(it)
                }
                adapter.replaceDatas(data.vip_rule)
            }
        })
    }

    private fun choose(rule: Zb_SendVipRuleData) {
        presenter.vipId = rule.id
        presenter.amount = rule.real_price
        findViewById<TextView>(R.id.zb_simple_text).text = "${rule.name}：${rule.real_price}元"
        findViewById<TextView>(R.id.zb_simple_button).visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets a context that is not an activity, such as the application, start this
            // screen.
            context.startActivity(Intent(context, ZB_VipSendActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
