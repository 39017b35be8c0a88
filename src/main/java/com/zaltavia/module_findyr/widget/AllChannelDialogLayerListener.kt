/*
 * Binds the popup's views each time the layer binds, reusing the dialog's own adapter, so select
 * flags on its rows stay between openings. Those flags are the only state here.
 */
package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/** Fills the channel popup: a tap toggles a channel, "reset" clears them all, "confirm" hands the picked ids over. */
class AllChannelDialogLayerListener(val dialog: AllChannelDialog, val view: View, val click: AllChannelDialog.OnClick?) : Layer.DataBinder {
    override fun bindData(layer: Layer) {
        val rv = layer.getView<RecyclerView>(R.id.rv_channel)!!
        // Four channels per row.
        rv.layoutManager = GridLayoutManager(rv.context, 4)
        rv.adapter = dialog.mAdapter
        // A tap flips select on that row and redraws only that cell.
        onItemClick(rv) { position ->
            dialog.mAdapter.data[position].select = !dialog.mAdapter.data[position].select
            dialog.mAdapter.notifyItemChanged(position)
        }
        layer.getView<View>(R.id.btn_reset)!!.setOnClickListener {
            // Reset clears every flag and redraws the whole grid. It leaves the popup open.
            dialog.mAdapter.data.forEach { it.select = false }
            dialog.mAdapter.notifyDataSetChanged()
        }
        layer.getView<View>(R.id.btn_confirm)!!.setOnClickListener(AllChannelDialogClickListener(dialog, click, layer))
    }
}
