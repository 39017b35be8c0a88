package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.skinsign.FastAwardDialog
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Hosts the fast award: loads one GDT app-download ad (style 35, ad id 2 of the saved ad config)
 * and shows it in FastAwardDialog, which claims the award once the advertised app is installed.
 * The award type it was opened with (the route's parameter, 1 if none) goes with the claim.
 */
@Route(path = "/moduleMine/WelfareFastAwardActivity", name = "福利-快速领奖")
class WelfareFastAwardActivity : BaseActivity() {

    companion object {
        /**
         * Static, so it is shared by every instance and read through getAwardType. The screen
         * opened last sets it.
         */
        private var awardType = 1

        @JvmStatic
        fun getAwardType(): Int = awardType
    }

    override fun onBindLayout(): Int = R.layout.activity_welfare_fast_award

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        // Every open overwrites the shared value. It is 1 when the route passes no parameter.
        awardType = intent.getIntExtra(ArouterNavigator.KEY_PARAM, 1)
    }

    override fun initData() {
        // loadData(1) asks for one ad. Only the first is used, and not if the screen is already
        // finishing.
        NativeUnifiedAD(this, gdtCode(), object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                if (ads.isNotEmpty() && !isFinishing) FastAwardDialog.showFastAwardDialog(this@WelfareFastAwardActivity, ads[0])
            }

            override fun onNoAD(error: AdError) {
                ToastUtil.showToast("暂无可领取的奖励，请稍后再来")
                finish()
            }
        }).loadData(1)
    }

    private fun gdtCode(): String {
        // The code is empty when no config is saved, it has no styles, or no ad matches. The ad is
        // then requested with an empty id.
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (config.isEmpty()) return ""
        val styles = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java).styles ?: return ""
        // Of all ads with ad_id "2" under style "35" entries, the last one wins.
        return styles.filter { it.style_id == "35" }.flatMap { it.ads ?: arrayListOf() }
            .lastOrNull { it.ad_id == "2" }?.code ?: ""
    }
}
