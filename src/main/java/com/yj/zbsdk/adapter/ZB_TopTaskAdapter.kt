/*
 * Shows a RecyclerView list whose rows are inflated from the top-task item layout, one row per
 * element of datas. The list is changed only through replaceDatas or addDatas, and each ends with
 * a full notifyDataSetChanged so the view re-reads the count and rebinds every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

class ZB_TopTaskAdapter(var context: Context, var datas: MutableList<Any>) : RecyclerView.Adapter<ZB_TopTaskAdapter.MyViewHolder>() {

    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }

    /**
     * Optional click callback that stays null until a caller assigns it.
     */
    var listener: OnItemClickListener2? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_top_task, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

    }

    fun replaceDatas(datasList: MutableList<Any>) {
        this.datas.clear()
        this.datas.addAll(datasList)
        notifyDataSetChanged()
    }

    fun addDatas(datasList: MutableList<Any>) {
        this.datas.addAll(datasList)
        notifyDataSetChanged()
    }


}
