/*
 * Binds the QR dialog once Layer asks for its data: the picture at url is handed to the app's
 * Glide engine for the code slot, and the nickname text is set directly.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine
import per.goweii.anylayer.Layer

/** Shows the WeChat account's QR code and name in the dialog. */
class AttentionOfficialWechatShowListener(val context: Context, val url: String, val nickname: String) : Layer.DataBinder {
    override fun bindData(layer: Layer) {
        // The !! makes a layout without iv_qr_code throw here instead of skipping the image.
        GlideEngine.createGlideEngine().loadImage(context, url, layer.getView<ImageView>(R.id.iv_qr_code)!!)
        layer.getView<TextView>(R.id.tv_nickname)!!.text = nickname
    }
}
