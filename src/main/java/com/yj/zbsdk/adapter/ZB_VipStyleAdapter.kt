/*
 * Lists VIP plans as selectable cards, filling in the name, the current price, the struck-through
 * old price, the profile and the tag from each Zb_SendVipRuleData. Selection is held in each
 * item's select flag. A click reports the item to listener, clears every flag, sets the clicked
 * one and refreshes the whole list, so each card's background is redrawn from its own flag. The
 * list is changed through replaceDatas or addDatas.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData

class ZB_VipStyleAdapter(var context: Context, var datas: MutableList<Zb_SendVipRuleData>) : RecyclerView.Adapter<ZB_VipStyleAdapter.MyViewHolder>() {
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }

    /**
     * Set by the caller; when it is null the notification is skipped but the selection still
     * changes.
     */
    var listener: OnItemClickListener2? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_vip_style, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.vip_name).text = datas.get(position).name
        holder.itemView.findViewById<TextView>(R.id.vip_price).text = "${datas.get(position).real_price} "
        holder.itemView.findViewById<TextView>(R.id.vip_old_price).text = datas.get(position).price
        holder.itemView.findViewById<TextView>(R.id.vip_profile).text = datas.get(position).profile
        // The strike-through sets the original price apart from the real price shown in vip_price.
        holder.itemView.findViewById<TextView>(R.id.vip_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView.findViewById<LinearLayout>(R.id.item_box).setBackgroundResource(if (datas.get(position).select) R.drawable.zb_bg_15dp_vip_select_on else R.drawable.zb_bg_15dp_vip_select_def)
        holder.itemView.setOnClickListener { view: View? ->
            listener?.onItemClick(datas.get(position), position)
            // Clearing every flag before setting one keeps at most one plan selected.
            for (bean in datas) {
                bean.select = (false)
            }
            datas.get(position).select = (true)
            // A full refresh is needed because the previously selected card, elsewhere in the
            // list, must also change its background.
            notifyDataSetChanged()
        }
        holder.itemView.findViewById<TextView>(R.id.item_tag).text = datas.get(position).tag

        // The first two positions get their own tag images; for example, position 1 uses the
        // zb_icon_cz_bj background.
        when(holder.adapterPosition) {
            0 -> {
               holder.itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.mipmap.zb_icon_xsth)
            }
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.mipmap.zb_icon_cz_bj)
            }
        }

    }

    fun replaceDatas(datasList: MutableList<Zb_SendVipRuleData>) {
        this.datas.clear()
        this.datas.addAll(datasList)
        notifyDataSetChanged()
    }

    fun addDatas(datasList: MutableList<Zb_SendVipRuleData>) {
        this.datas.addAll(datasList)
        notifyDataSetChanged()
    }

}
