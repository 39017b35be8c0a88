/*
 * Chooses a per-app id string resource from ConfigManager.appId and passes it, with the
 * application context, to BuglyStarter.start. All the work is in init: an if/else-if chain
 * compares ConfigManager.appId with SystemEnum ids and stores the first matching resource string
 * in buglyAppId, then a single start call follows the chain. Unlike the AdSuyi initialiser beside
 * it, this chain has no fallback branch and covers a different, larger set of SystemEnum entries.
 * Adding an app to one chain therefore does not add it to the other, and ConfigManager.appId must
 * be set before init runs.
 */
package com.zaltavia.module_common.init

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_bugly.BuglyStarter
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils.getString
import com.zaltavia.utils.Utils

/**
 * Holds no state of its own, so each init call repeats the whole lookup and calls
 * BuglyStarter.start again.
 */
object BuglyInit {

    //初始化
    fun init() {
        // Stays empty when no branch matches, because the chain below has no final else, and that
        // empty value still reaches BuglyStarter.start.
        var buglyAppId = ""
        // Branches run top to bottom and only the first id equal to ConfigManager.appId assigns
        // the result, so order matters only if two SystemEnum entries share an id.
        if (ConfigManager.appId == SystemEnum.CAIPU.id) {
            buglyAppId = getString(R.string.cp_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.KKZ.id||
            ConfigManager.appId == SystemEnum.KKZ47.id) {

            // KKZ and KKZ47 are matched by one condition and share the kkz resource; to split
            // them, give KKZ47 its own branch and resource.
            buglyAppId = getString(R.string.kkz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YWZ.id) {
            buglyAppId = getString(R.string.ywz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YYQ.id) {
            buglyAppId = getString(R.string.yyq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YK.id) {
            buglyAppId = getString(R.string.yk_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YZ.id) {
            buglyAppId = getString(R.string.yz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.ZQB.id) {
            // ZQB and ZQBOPPO, further down, both read zqb_bugly_appid.
            buglyAppId = getString(R.string.zqb_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.XZ.id) {
            buglyAppId = getString(R.string.xz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.TJZ.id) {
            buglyAppId = getString(R.string.tjz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.ZZB.id) {
            buglyAppId = getString(R.string.zzb_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YW.id) {
            buglyAppId = getString(R.string.yw_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YXJL.id) {
            buglyAppId = getString(R.string.yxjl_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.HBKD.id) {
            buglyAppId = getString(R.string.hbkd_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.ZQK.id) {
            buglyAppId = getString(R.string.zqk_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.YXJL2.id) {
            // YXJL2 gets its own resource rather than reusing the YXJL one, and HBKD2 below is
            // handled the same way, unlike the KKZ47 case above.
            buglyAppId = getString(R.string.yxjl2_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.HBKD2.id) {
            buglyAppId = getString(R.string.hbkd2_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.LSDD.id) {
            buglyAppId = getString(R.string.lsdd_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.PIA1.id) {
            buglyAppId = getString(R.string.pia1_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.LDL.id) {
            buglyAppId = getString(R.string.ldl_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.PIA2.id) {
            buglyAppId = getString(R.string.pia2_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.PIA3.id) {
            buglyAppId = getString(R.string.pia3_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.WIFIMMQ.id) {
            buglyAppId = getString(R.string.wifimmq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.XKWY.id) {
            buglyAppId = getString(R.string.xkwy_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.XZMNQ.id) {
            buglyAppId = getString(R.string.xzmnq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.XQ.id) {
            buglyAppId = getString(R.string.xq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.MLBBGL.id) {
            buglyAppId = getString(R.string.mlbbgl_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.JJXLD.id) {
            buglyAppId = getString(R.string.jjxld_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.JJLCG.id) {
            buglyAppId = getString(R.string.jjlcg_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.WIFIJSGJ.id) {
            buglyAppId = getString(R.string.wifijsgj_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.CNSLM.id) {
            buglyAppId = getString(R.string.cnslm_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.MMY.id) {
            buglyAppId = getString(R.string.mmy_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.KXZH.id) {
            buglyAppId = getString(R.string.kxzh_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.SCZH.id) {
            buglyAppId = getString(R.string.sczh_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.RNMNQ.id) {
            buglyAppId = getString(R.string.rnmnq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.HXDDZ.id) {
            buglyAppId = getString(R.string.hxddz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.JCXQ.id) {
            buglyAppId = getString(R.string.jcxq_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.BYDZZ3D.id) {
            buglyAppId = getString(R.string.bydzz3d_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.BYDSJ.id) {
            buglyAppId = getString(R.string.bydsj_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.XQDS.id) {
            buglyAppId = getString(R.string.xqds_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.DTDDZ.id) {
            buglyAppId = getString(R.string.dtddz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.TTXXX.id) {
            buglyAppId = getString(R.string.ttxxx_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.PPBY.id) {
            buglyAppId = getString(R.string.ppby_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.TTDDZ.id) {
            buglyAppId = getString(R.string.ttddz_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.HCYTF.id) {
            buglyAppId = getString(R.string.hcytf_bugly_appid)
        } else if (ConfigManager.appId == SystemEnum.QJZ.id) {
            buglyAppId = getString(R.string.qjz_bugly_appid)
        }else if (ConfigManager.appId == SystemEnum.ZQBOPPO.id){

            // ZQBOPPO reuses the zqb resource instead of having its own, so ZQB and ZQBOPPO builds
            // pass the same id string to BuglyStarter.start.
            buglyAppId = getString(R.string.zqb_bugly_appid)
        }
        // Runs after the whole chain whatever the match outcome, with either a matched resource
        // string or the initial empty string. Utils.getAppContext() supplies the application
        // context, the same source AdSuyiInit uses.
        BuglyStarter.start(Utils.getAppContext(), buglyAppId)

    }
}
