/*
 * Loads entries from the "classfy.json" asset into a list adapter and shows a popup anchored to a
 * given view. The adapter is built when the instance is created, so each instance parses the asset
 * once. Its items are the same objects whose select flags drive the row styling. When the popup is
 * shown, this instance, the anchor and the callback go to AllChannelDialogLayerListener.
 * AllChannelDialogClickListener later reads mAdapter.data and reports the selected ids through
 * OnClick.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils

import org.json.JSONArray

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AllChannelDialog {

    /**
     * Row style depends only on item.select. Both branches set the background and the text colour,
     * so a recycled holder never keeps the previous row's look.
     */
    val mAdapter =
        object : BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(R.layout.findyr_item_channel, getList()) {
            override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
                if (item.select) {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.findyr_bg_5dp_channel_on)
                        .setTextColor(R.id.item_name, Color.parseColor("#ffffff"))
                } else {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.findyr_bg_5dp_channel_def)
                        .setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
                }

                holder.setText(R.id.item_name, item.name)
            }
        }

    /**
     * Called during the initialisation of mAdapter, and its returned list becomes the adapter's
     * data. Parsing goes through GsonUtil into CrowdsourcingClassfyData objects.
     */
    fun getList(): MutableList<CrowdsourcingClassfyData> {
        val classfyList = GsonUtil.GsonToList(
            ResUtils.getAssets("classfy.json"),
            CrowdsourcingClassfyData::class.java
        )

        return classfyList
    }

    /**
     * The popup closes on an outside touch, and onDismissListener is registered for its dismissal.
     */
    fun show(view: View, click: OnClick?, onDismissListener: Layer.OnDismissListener) {
        per.goweii.anylayer.AnyLayer.popup(view)
            .contentView(R.layout.findyr_dialog_all_channel)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onDismissListener(onDismissListener)
            .bindData(AllChannelDialogLayerListener(this, view, click))
            .show()
    }

    /**
     * Implementations receive a JSONArray of selected ids, or null when nothing is selected.
     */
    interface OnClick {
        fun onclick(postion: JSONArray?)
    }
}
