/*
 * Turns the current selection in AllChannelDialog's adapter into an OnClick callback, then
 * dismisses the layer either way.
 */
package com.zaltavia.module_findyr.widget

import android.view.View

import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData

import org.json.JSONArray

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

internal class AllChannelDialogClickListener(
    private val dialog: AllChannelDialog,
    private val listener: AllChannelDialog.OnClick?,
    private val layer: Layer
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentlist = dialog.mAdapter.data
        // An empty list also passes this check, because all() is true when there are no elements.
        // In both cases the callback gets null rather than an empty array.
        if (currentlist.all {
                !it.select
            }) {
            listener?.onclick(null)
            layer.dismiss()
            return
        }

        // Ids are collected in adapter order. For example, selected items with ids 3 and 7 give
        // [3,7].
        val arr = JSONArray()
        for (data in dialog.mAdapter.data) {
            if (data.select) {
                arr.put(data.id)
            }
        }
        listener?.onclick(arr)
        layer.dismiss()
    }
}
