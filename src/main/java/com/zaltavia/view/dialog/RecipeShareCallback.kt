package com.zaltavia.view.dialog

import com.zaltavia.utils.LogUtils
import per.goweii.anylayer.Layer

/** Notes in the log when the share sheet of the given share type shows and closes. */
class RecipeShareCallback(private val type: Int) : Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer) {
        // type only tells log lines apart and changes nothing in the sheet.
        LogUtils.i("RecipeShareDialog", "shown, type $type")
    }

    override fun onDismiss(layer: Layer) {
        LogUtils.i("RecipeShareDialog", "closed, type $type")
    }
}
