package com.zaltavia.view.dialog

import android.view.View
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

/** The punch-card share sheet's buttons: WeChat or Moments go to the caller; close only closes the sheet. */
class RecipePunchCardShareClickListener(private val listener: RecipePunchCardShareDialog.OnShareClickListener) : Layer.OnClickListener {
    override fun onClick(layer: Layer, v: View) {
        // Any other id, the close button included, is ignored here, and closing is left to the
        // layer.
        when (v.id) {
            R.id.btn_share_wechat -> listener.onShareWechat()
            R.id.btn_share_circle -> listener.onShareWeCircle()
        }
    }
}
