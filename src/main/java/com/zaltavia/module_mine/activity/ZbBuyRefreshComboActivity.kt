/*
 * Fetches the packs once, when the screen's data loads. The signed request passes through
 * RxAdapter's scheduler and exception transformers, and onNext writes both balances and rebuilds
 * one tappable text row per pack. Each row hands its pack and the two balances, exactly as
 * fetched, to TaskRefreshDialog.
 */
package com.zaltavia.module_mine.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbRefreshComboData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.skinsign.TaskRefreshDialog
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The refresh packs on sale (the refresh dialog sends an owner here when refreshes run out): a
 * tap on a pack opens TaskRefreshDialog to pay for it from the balance or bounty credit.
 */
@Route(path = "/moduleMine/ZbBuyRefreshComboActivity", name = "购买刷新套餐")
class ZbBuyRefreshComboActivity : BaseActivity() {

    override fun onBindLayout(): Int = R.layout.activity_zb_buy_refresh_combo

    override fun enableToolbar(): Boolean = false

    override fun initView() {}

    override fun initData() {
        // getParamsZb(null) gives the JSON body. The sign header is MD5Coder.encode of that text
        // followed by its length in decimal, e.g. a 42-character body is signed as encode(json +
        // "42").
        val json = RetrofitManagerZb.getInstance().getParamsZb(null)
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .getRefreshCombos(MD5Coder.encode(json + json.length), RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), json))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbRefreshComboData>>() {
                override fun onNext(t: RespDTO<ZbRefreshComboData>) {
                    val data = t.data
                    findViewById<TextView>(R.id.tv_combo_balance).text = "余额：${data.balance}元  赏金：${data.invite_balance}元"
                    val list = findViewById<LinearLayout>(R.id.ll_combos)
                    // Clearing first means a repeated onNext replaces the rows instead of stacking
                    // them.
                    list.removeAllViews()
                    for (combo in data.list) {
                        val row = TextView(this@ZbBuyRefreshComboActivity)
                        // These are raw pixels, not dp.
                        row.setPadding(24, 24, 24, 24)
                        row.text = "${combo.num}次刷新  ${combo.price}元"
                        row.setOnClickListener {
                            // Each row's lambda captures its own combo, so a tap opens the dialog
                            // for that pack's id, count and price.
                            TaskRefreshDialog.showRefreshDialog(this@ZbBuyRefreshComboActivity, combo.id, combo.num, combo.price, data.invite_balance, data.balance)
                        }
                        list.addView(row)
                    }
                }
            })
    }
}
