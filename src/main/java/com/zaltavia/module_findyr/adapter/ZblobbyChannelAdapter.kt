/*
 * Draws each channel of the lobby grid as a labelled tile whose look follows the item's select
 * flag. The picked tile gets the "on" background with white text; the others get the default
 * background with dark grey text.
 */
package com.zaltavia.module_findyr.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData

/** The lobby's channel (task category) grid; the picked one is drawn highlighted. */
class ZblobbyChannelAdapter(list: ArrayList<CrowdsourcingClassfyData?>) :
    BaseQuickAdapter<CrowdsourcingClassfyData?, BaseViewHolder>(R.layout.findyr_item_channel, list) {

    override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData?) {
        if (item == null) return
        // Both branches set the background and the text colour, so a reused row never keeps the
        // other state's look.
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
