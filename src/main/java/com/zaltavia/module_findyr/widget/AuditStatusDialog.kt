/*
 * Shows a bottom dialog of audit records split into three groups, keyed by the status ids "0", "1"
 * and "2". Two fetchers, one per endpoint, build a signed JSON request for a status id and call
 * FindyrApi. Each appends the returned rows to that status's list, then refreshes the matching
 * adapter. The lists, adapters and fragments are public, and AuditStatusDialogLayerListener is
 * given this instance and the activity.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.AuditAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.fragment.DuoYouGameFragment
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer

class AuditStatusDialog {
    /**
     * Adapter n pairs with auditList n. The adapters start null, and the fetch callbacks use ?. so
     * rows still pile up while an adapter is unset.
     */
    var mAuditAdapter1: AuditAdapter? = null
    var mAuditAdapter2: AuditAdapter? = null
    var mAuditAdapter3: AuditAdapter? = null
    /**
     * mTitles and mTitleIds are parallel arrays: the title at index i goes with status id i. That
     * id also picks the list in the fetch callbacks.
     */
    private val mTitles = arrayOf("审核中", "已通过", "未通过")
    private var mTitleIds = arrayOf("0", "1", "2")
    val mFragments = java.util.ArrayList<DuoYouGameFragment>()
    /**
     * The lists are typed Any, so Mogu and YuWan records can share a list.
     */
    val auditList1: java.util.ArrayList<Any> = java.util.ArrayList()
    val auditList2: java.util.ArrayList<Any> = java.util.ArrayList()
    val auditList3: java.util.ArrayList<Any> = java.util.ArrayList()

    /**
     * Created once from the shared Retrofit instance. Both fetchers dereference it with !!.
     */
    var mFindyrService: FindyrApi? = RetrofitManager.getInstance().getmRetrofit()
        .create(FindyrApi::class.java)

    fun show(context: FragmentActivity) {
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_audit_status)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
            .onVisibleChangeListener(AuditStatusDialogLayerListener(this, context))
            .show()
    }


    /**
     * 获取 Mogu 审核数据
     */
    fun getMoguAuditInfo(auditId: String) {
        // The signature is MD5Coder.encode of the JSON text followed by its length in decimal. For
        // example, a 7-character body {"a":1} is signed as {"a":1}7. The sign must come from
        // exactly the string sent as the body.
        val jsonStr = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
        mFindyrService!!.fetchMoguAudits(
            sign,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
                    // Rows are appended to what the list already holds. A status id other than
                    // "0", "1" or "2" drops the response.
                    when (auditId) {
                        "0" -> {
                            auditList1.addAll(t.data.busData)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1" -> {
                            auditList2.addAll(t.data.busData)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2" -> {
                            auditList3.addAll(t.data.busData)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * 获取 Yuwan 审核数据
     */
    fun getYuwan(auditId: String) {
        // Same request building and signing as getMoguAuditInfo, sent to fetchYuWanAudits.
        val jsonStr = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
        mFindyrService!!.fetchYuWanAudits(
            sign,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditYuWanData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<List<AuditYuWanData>>>) {
                    // YuWan rows go into the same three lists as Mogu rows, so one adapter shows
                    // both kinds for a status.
                    when (auditId) {
                        "0" -> {
                            auditList1.addAll(t.data.busData)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1" -> {
                            auditList2.addAll(t.data.busData)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2" -> {
                            auditList3.addAll(t.data.busData)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }


}
