/*
 * Shows a cancelable dialog that presents one recommended task from a ZbRecommendOneInfoData: its
 * icon, title, optional type and duration, price, and a unit label chosen by is_coin(). The
 * exchange button sends a signed request through RetrofitManagerZb for another recommendation. On
 * success it redraws the same views in place and rebinds the go button to the new task. The go
 * button opens the task in ZbSdk according to task_kind and then cancels the dialog. The listeners
 * capture the views, so each refresh reuses the single inflated layout instead of building a new
 * dialog.
 */
package com.zaltavia.core.main.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R
import com.yj.zbsdk.ZbSdk
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

object ZbRecommendDialog {

    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, zbRecommendOneInfoData: ZbRecommendOneInfoData) {
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.dialog_zb_recommend_one, null)
        val close_icon = inflater.findViewById<ImageView>(R.id.iv_close)
        val task_icon = inflater.findViewById<ImageView>(R.id.iv_task_icon)
        val task_title = inflater.findViewById<TextView>(R.id.tv_task_title)
        val task_type = inflater.findViewById<TextView>(R.id.tv_task_type)
        val task_duration = inflater.findViewById<TextView>(R.id.tv_task_duration)
        val task_price = inflater.findViewById<TextView>(R.id.tv_task_price)
        val task_unit = inflater.findViewById<TextView>(R.id.tv_task_unit)
        val exchange = inflater.findViewById<TextView>(R.id.tv_exchange)
        val go_task = inflater.findViewById<ImageView>(R.id.iv_go_task)
        GlideEngine.createGlideEngine().loadImage(context, zbRecommendOneInfoData.task.head_img, task_icon)
        task_title.text = zbRecommendOneInfoData.task.title
        // The type and duration rows are hidden when their text is null or empty. The text is
        // still assigned, so a hidden duration row holds the fixed prefix alone.
        if (TextUtils.isEmpty(zbRecommendOneInfoData.task.type_name)) {
            task_type.visibility = View.GONE
        } else {
            task_type.visibility = View.VISIBLE
        }
        task_type.text = zbRecommendOneInfoData.task.type_name
        if (TextUtils.isEmpty(zbRecommendOneInfoData.task.duration)) {
            task_duration.visibility = View.GONE
        } else {
            task_duration.visibility = View.VISIBLE
        }
        task_duration.text = "平均用时"+zbRecommendOneInfoData.task.duration
        task_price.text = zbRecommendOneInfoData.task.price
        // An is_coin() value of 1 picks the coin label; any other value, including 0, falls back
        // to the other unit.
        if (zbRecommendOneInfoData.task.is_coin() == 1) {
            task_unit.text = "金币"
        } else {
            task_unit.text = "元"
        }
        close_icon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The close icon cancels the dialog, just as an outside touch does.
                alertDialog.cancel()
            }
        })
        exchange.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // getParamsZb(null) yields the JSON body string, which is both sent as the request
                // body and used to build the signature.
                val param = RetrofitManagerZb.getInstance().getParamsZb(null)
                val jsonParam: RequestBody =
                    RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
                // The signature is the MD5 of the body followed by its length as decimal text. For
                // a body of {} the hashed input is {}2.
                val md5 = MD5Coder.encode(param + param.length)
                // RxAdapter applies its scheduler and exception transformers before subscribing.
                // Only onNext is overridden, so failures are handled by BaseObserver and leave the
                // dialog unchanged.
                RetrofitManagerZb.getInstance()
                    .getCommonService()
                    .getRecommendOne(md5, jsonParam).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<ZbRecommendOneInfoData>>() {
                        override fun onNext(t: RespDTO<ZbRecommendOneInfoData>) {
                            // An empty response payload leaves the current task on screen.
                            val data = t.data ?: return

                            // This repeats the initial binding at the top of show() on the new
                            // data, so any change to how a task is displayed must be made in both
                            // places.
                            GlideEngine.createGlideEngine()
                                .loadImage(context, data.task.head_img, task_icon)
                            task_title.text = data.task.title
                            if (TextUtils.isEmpty(data.task.type_name)) {
                                task_type.visibility = View.GONE
                            } else {
                                task_type.visibility = View.VISIBLE
                            }
                            task_type.text = data.task.type_name
                            if (TextUtils.isEmpty(data.task.duration)) {
                                task_duration.visibility = View.GONE
                            } else {
                                task_duration.visibility = View.VISIBLE
                            }
                            task_duration.text = "平均用时"+data.task.duration
                            task_price.text = data.task.price
                            if (data.task.is_coin() == 1) {
                                task_unit.text = "金币"
                            } else {
                                task_unit.text = "元"
                            }
                            // Replacing the go listener makes it open the refreshed task; without
                            // this the button would still open the task passed into show().
                            go_task.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(p0: View?) {
                                    // A task_kind of 2 opens the task details and 1 calls
                                    // releaseTaskWithType. Any other kind opens nothing but still
                                    // cancels the dialog.
                                    if (data.task.task_kind == 2) {
                                        ZbSdk.getInstance().openAsoTaskDetails(data.task.id,0)
                                    } else if (data.task.task_kind == 1) {
                                        ZbSdk.getInstance().releaseTaskWithType(data.task.id,0)
                                    }
                                    alertDialog.cancel()
                                }
                            })
                        }
                    })
            }
        })
        // This is the initial go binding for the task passed in; each successful exchange replaces
        // it.
        go_task.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (zbRecommendOneInfoData.task.task_kind == 2) {
                    ZbSdk.getInstance().openAsoTaskDetails(zbRecommendOneInfoData.task.id,0)
                } else if (zbRecommendOneInfoData.task.task_kind == 1) {
                    ZbSdk.getInstance().releaseTaskWithType(zbRecommendOneInfoData.task.id,0)
                }
                alertDialog.cancel()
            }
        })
        // Unlike PrivacyDialog, this dialog also closes on an outside touch, and the back press is
        // left at its default.
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setView(inflater)
        val window = alertDialog.window
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }

}
