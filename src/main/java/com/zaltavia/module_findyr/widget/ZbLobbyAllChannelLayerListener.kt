package com.zaltavia.module_findyr.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/**
 * Fills the lobby's channel layer with the loaded channels: picking one hands its id to the
 * lobby, "reset" clears the filter, "confirm" hands over the channel picked, or clears the filter
 * when none is.
 */
/**
 * Runs action with the position of a tapped row. (The adapter's own item-click hook needs a newer
 * RecyclerView than the build's.)
 */
internal fun onItemClick(rv: RecyclerView, action: (Int) -> Unit) {
    // Listeners are set as rows attach, so recycled rows get one too. The position is read at tap
    // time, not bind time.
    rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: android.view.View) {
            // NO_POSITION, for a row removed or not yet laid out, is dropped.
            view.setOnClickListener { rv.getChildAdapterPosition(view).let { if (it != RecyclerView.NO_POSITION) action(it) } }
        }

        override fun onChildViewDetachedFromWindow(view: android.view.View) {}
    })
}

class ZbLobbyAllChannelLayerListener(private val shower: ZbLobbyAllChannelShower) : Layer.DataBinder {
    override fun bindData(layer: Layer) {
        val adapter = shower.dialog.mAdapter
        val rv = layer.getView<RecyclerView>(R.id.rv_channel)!!
        rv.layoutManager = GridLayoutManager(rv.context, 4)
        rv.adapter = adapter
        // setList replaces the adapter's data with the dialog's list on every bind.
        adapter.setList(shower.dialog.arrayList)
        // Single choice: only the picked row stays selected, compared by identity. A null entry is
        // ignored, and the id goes to the lobby at once.
        onItemClick(rv) { position ->
            val picked = adapter.data[position] ?: return@onItemClick
            adapter.data.forEach { it?.select = it === picked }
            adapter.notifyDataSetChanged()
            shower.click?.onCheckedClick(layer, picked.id)
        }
        layer.getView<android.view.View>(R.id.btn_reset)!!.setOnClickListener {
            adapter.data.forEach { it?.select = false }
            adapter.notifyDataSetChanged()
            shower.click?.onUnCheckClick(layer)
        }
        layer.getView<android.view.View>(R.id.btn_confirm)!!.setOnClickListener {
            // Confirm sends the first selected id again, or clears the filter when nothing is
            // selected.
            val picked = adapter.data.firstOrNull { it?.select == true }
            if (picked != null) shower.click?.onCheckedClick(layer, picked.id) else shower.click?.onUnCheckClick(layer)
        }
    }
}
