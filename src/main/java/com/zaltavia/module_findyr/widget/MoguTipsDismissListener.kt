package com.zaltavia.module_findyr.widget

import android.widget.FrameLayout
import android.widget.TextView
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/** Fills the Mogu tips dialog when it shows: the task's total, unit price and subsidy texts, and a banner ad in its slot. */
class MoguTipsDismissListener(
    private val tv_sum: String,
    private val tv_unit_price: String,
    private val tv_subsidy: String
) : Layer.OnVisibleChangeListener {

    override fun onShow(layer: Layer) {
        // With `?.`, a view absent from the layout is skipped rather than crashing.
        layer.getView<TextView>(R.id.tv_sum)?.text = tv_sum
        layer.getView<TextView>(R.id.tv_unit_price)?.text = tv_unit_price
        layer.getView<TextView>(R.id.tv_subsidy)?.text = tv_subsidy
        // The banner goes into its slot only if the layout has one. This runs on every show.
        layer.getView<FrameLayout>(R.id.fl_banner)?.let { MoguTipsDialog.getBanner(it) }
    }

    override fun onDismiss(layer: Layer) {
    }
}
