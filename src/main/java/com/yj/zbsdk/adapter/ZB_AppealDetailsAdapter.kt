/*
 * Lists appeal history entries, showing each entry's avatar, name, text, time and status string.
 * Each row also contains a horizontal nested list of that entry's images. The image paths are
 * turned into full URLs and drawn by ZB_RejectAuditImgAdapter. The datas list backs the rows and
 * is changed in place by replaceDatas and appendDatas.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO

class ZB_AppealDetailsAdapter(
    var context: Context,
    var datas: MutableList<HistoryDTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener2? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface OnItemClickListener2 {
        fun <T> onItemSelected(item: T, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_details, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as MyViewHolder, position)
    }

    fun bindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().displayImage(datas[position].head_img, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
        holder.itemView.findViewById<TextView>(R.id.item_title).text = datas[position].name
        holder.itemView.findViewById<TextView>(R.id.item_content).text = datas[position].content
        holder.itemView.findViewById<TextView>(R.id.item_time).text = datas[position].created_at
        holder.itemView.findViewById<TextView>(R.id.itemStatus).text = datas[position].status_str


        // Each relative path in img is wrapped in a ZbUserCommitContentDTO with the resource base
        // URL prepended, so a path "a.png" becomes base + "a.png"; an empty img list yields an
        // empty nested list.
        val imgs = arrayListOf<ZbUserCommitContentDTO>()
        for (it in datas[position].img) {
            val obj = ZbUserCommitContentDTO()
            obj.content = ApiUrls.getResourceBaseUrl() + it
            imgs.add(obj)
        }

        // A fresh adapter and layout manager are created on every bind, so a recycled row never
        // keeps the previous entry's images in its nested list.
        val rejectAuditImgAdapter = ZB_RejectAuditImgAdapter(context, imgs)
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv).adapter = rejectAuditImgAdapter

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Clears the adapter's own list in place and then refreshes all rows, so entries already shown
     * are dropped.
     */
    fun replaceDatas(datas: List<HistoryDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }


    /**
     * New entries go after the existing ones, and the whole list is redrawn.
     */
    fun appendDatas(datas: List<HistoryDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
