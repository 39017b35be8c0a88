/*
 * Handles the scan and get buttons of the official-accounts dialog. The scan button saves an asset
 * image to the gallery, shows a toast and calls AppOpenUtils.toWeChatScanDirect. The get button
 * checks the code typed into et_ems_cnpl, posts it with ruleId on EventBus and closes the dialog.
 * AttentionOfficialAccountsDialog attaches this listener only to those two button ids.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.LuckBagUploadData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.file.AssetUtils

import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

internal class AttentionOfficialAccountsClickListener(
    private val context: Context,
    private val ruleId: Int
) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        when (view.id) {
            R.id.item_btn_scan
            -> {
                // The image is saved on the clicking thread before the scanner opens. The Wechat
                // variant runs its save on a new thread instead.
                BitmapUtils.saveGallery(AssetUtils.getImageFromAssetsFile(context, "gongzhonghao.jpg"), "gongzhonghaoimg")
                ToastUtil.showToast("二维码已保存相册，扫一扫识别")
                AppOpenUtils.toWeChatScanDirect(context)
            }
            R.id.item_btn_get
            -> {
                val et_cnpl = layer.getView<EditText>(R.id.et_ems_cnpl)
                // Empty input only shows a toast and keeps the dialog open. Whitespace-only input
                // passes, because TextUtils.isEmpty checks only length.
                if (TextUtils.isEmpty(et_cnpl.text.toString())) {
                    ToastUtil.showToast("请输入公众号福袋码")

                } else {
                    // Subscribers pick this up by event code 6007. The layer is dismissed only
                    // after the post succeeds.
                    EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(ruleId, et_cnpl.text.toString())))
                    layer.dismiss()
                }
            }
        }
    }
}
