/*
 * Picks a per-app id string resource for the current build and initialises the ADSuyiSdk singleton
 * with it. The init method reads ConfigManager.appId and walks an if/else-if chain of SystemEnum
 * ids to choose the matching resource. It then builds an ADSuyiInitConfig around the chosen id and
 * the application context. ConfigManager.appId is read only at the moment init runs, so it has to
 * hold its final value before init is called.
 */
package com.zaltavia.module_common.init

import cn.zalretro.adsuyi.ADSuyiSdk
import cn.zalretro.adsuyi.config.ADSuyiInitConfig

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils.getString
import com.zaltavia.utils.Utils

object AdSuyiInit {

    //初始化
    fun init() {
        // Starts empty, but the trailing else means every path reassigns it before the SDK call.
        var adsuyiAppId = ""
        // Branches are checked top to bottom and the first SystemEnum id equal to
        // ConfigManager.appId wins; adding an app means adding a branch here and a matching string
        // resource.
        if (ConfigManager.appId == SystemEnum.CAIPU.id) {
            adsuyiAppId = getString(R.string.jrcp_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.YYQ.id) {
            adsuyiAppId = getString(R.string.yyq_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.YK.id) {
            adsuyiAppId = getString(R.string.yk_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.YZ.id) {
            adsuyiAppId = getString(R.string.yz_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.ZQB.id) {
            adsuyiAppId = getString(R.string.zqb_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.XZ.id) {
            adsuyiAppId = getString(R.string.xz_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.TJZ.id) {
            adsuyiAppId = getString(R.string.tjz_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.ZZB.id) {
            adsuyiAppId = getString(R.string.zzb_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.YXJL.id) {
            adsuyiAppId = getString(R.string.yxjl_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.HBKD.id) {
            adsuyiAppId = getString(R.string.hbkd_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.HBKD2.id) {
            adsuyiAppId = getString(R.string.hbkd2_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.LSDD.id) {
            adsuyiAppId = getString(R.string.lsdd_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.XKWY.id) {
            adsuyiAppId = getString(R.string.xkwy_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.XZMNQ.id) {
            adsuyiAppId = getString(R.string.xzmnq_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.XQ.id) {
            adsuyiAppId = getString(R.string.xq_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.JJXLD.id) {
            adsuyiAppId = getString(R.string.jjxld_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.JJLCG.id) {
            adsuyiAppId = getString(R.string.jjlcg_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.MMY.id) {
            adsuyiAppId = getString(R.string.mmy_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.KXZH.id) {
            adsuyiAppId = getString(R.string.kxzh_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.SCZH.id) {
            adsuyiAppId = getString(R.string.sczh_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.HXDDZ.id) {
            adsuyiAppId = getString(R.string.hxddz_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.XQDS.id) {
            adsuyiAppId = getString(R.string.xqds_adsuyi_appid)
        } else if (ConfigManager.appId == SystemEnum.TTXXX.id) {
            adsuyiAppId = getString(R.string.ttxxx_adsuyi_appid)
        } else {
            // Any appId not listed above falls back to the zqb resource rather than leaving the id
            // empty. For example, SystemEnum.KKZ appears only in the Bugly chain and lands here.
            adsuyiAppId = getString(R.string.zqb_adsuyi_appid)
        }

        // The config turns on privacy consent and OAID use unconditionally. The OAID cert path is
        // the package name plus a fixed suffix, so package com.example.app gives
        // com.example.app.cert.pem.
        ADSuyiSdk.getInstance().init(Utils.getAppContext(), ADSuyiInitConfig.Builder()
                .appId(adsuyiAppId)
                .agreePrivacyStrategy(true)
                .isCanUseOaid(true)
                .setOaidCertPath(Utils.getAppContext().packageName + ".cert.pem")
                .build())
    }

    fun release() {
    }
}
