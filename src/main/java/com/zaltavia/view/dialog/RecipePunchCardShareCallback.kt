package com.zaltavia.view.dialog

import com.zaltavia.utils.LogUtils
import per.goweii.anylayer.Layer

/** Notes in the log when the punch-card share sheet shows and closes. */
object RecipePunchCardShareCallback : Layer.OnVisibleChangeListener {
    /**
     * As a single stateless object, one instance serves every sheet.
     */
    override fun onShow(layer: Layer) {
        LogUtils.i("RecipePunchCardShareDialog", "shown")
    }

    override fun onDismiss(layer: Layer) {
        LogUtils.i("RecipePunchCardShareDialog", "closed")
    }
}
