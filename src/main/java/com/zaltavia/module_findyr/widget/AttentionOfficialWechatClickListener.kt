/*
 * Handles the scan and get buttons of the official-Wechat dialog. Scanning starts a new Thread
 * running AttentionOfficialWechatSaveRunnable with this listener, the clicked view and the layer.
 * imageUrl and context are public properties of this listener. The get button works as in the
 * accounts variant, posting the typed code with ruleId under event 6007.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil

import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

internal class AttentionOfficialWechatClickListener(
    val imageUrl: String,
    val context: Context,
    private val ruleId: Int
) : Layer.OnClickListener {

    override fun onClick(layer: Layer, view: View) {
        when (view.id) {
            R.id.item_btn_scan
            -> {
                // Each tap starts a separate thread, so the work stays off the main thread.
                Thread(AttentionOfficialWechatSaveRunnable(this@AttentionOfficialWechatClickListener, view, layer)).start()
            }
            R.id.item_btn_get
            -> {
                val et_cnpl = layer.getView<EditText>(R.id.et_ems_cnpl)
                // Empty input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(et_cnpl.text.toString())) {
                    ToastUtil.showToast("请输入红包码")
                } else {
                    EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(ruleId, et_cnpl.text.toString())))
                    layer.dismiss()
                }
            }
        }
    }
}
