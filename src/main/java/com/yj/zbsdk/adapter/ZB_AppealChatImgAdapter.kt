/*
 * Shows a two-sided chat of image messages, where each row's isLeft flag decides whether the
 * avatar and picture appear in the left or the right bubble, both loaded through ImageLoader.
 * Tapping either picture opens ImageViewerActivity with a copy of imgList, which is the wider
 * image list this chat belongs to. Rows come from the mutable datas list, and replaceDatas and
 * appendDatas change that same list object before redrawing everything.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO
import com.yj.zbsdk.module.ImageViewerActivity

/**
 * outPosition is the index in imgList of this adapter's first item, so row positions can be turned
 * into indices in the wider list.
 */
class ZB_AppealChatImgAdapter(
    var context: Context,
    var datas: MutableList<ZbUserAppealChatImgDTO>,
    var imgList: MutableList<String>,
    var outPosition: Int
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
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_chat_img, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as MyViewHolder, position)
    }

    fun bindViewHolder(holder: MyViewHolder, position: Int) {

        // Both containers get their visibility set on every bind because holders are recycled, and
        // a row that was left-sided before would otherwise still show its old bubble.
        if (datas[position].isLeft) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left_img).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right_img).visibility = View.GONE
            ImageLoader.getInstance().displayImage(datas[position].head_url, holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head))
            ImageLoader.getInstance().displayImage(datas[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_left_img))
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left_img).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right_img).visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(datas[position].head_url, holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head))
            ImageLoader.getInstance().displayImage(datas[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_right_img))
        }

        // The viewer index is offset by this chat's position within the whole image list
        holder.itemView.findViewById<RoundedImageView>(R.id.item_left_img).setOnClickListener {
            val bundle = Bundle()
            // imgList is copied into an ArrayList so it can go into the Bundle as a Serializable;
            // for example, with outPosition 3 and row position 1, the viewer opens at index 4 of
            // that copy.
            val arrayList = arrayListOf<String>()
            for (i in imgList) {
                arrayList.add(i)
            }
            bundle.putSerializable("data", arrayList)
            bundle.putSerializable("index", outPosition+position)
            bundle.putSerializable("step_desc", "")
            ActivityStack.startActivity(ImageViewerActivity::class.java, bundle)
        }
        // This is the same launch as the left picture, so the viewer index does not depend on
        // which side the message is drawn on.
        holder.itemView.findViewById<RoundedImageView>(R.id.item_right_img).setOnClickListener {
            val bundle = Bundle()
            val arrayList = arrayListOf<String>()
            for (i in imgList) {
                arrayList.add(i)
            }
            bundle.putSerializable("data", arrayList)
            bundle.putSerializable("index", outPosition+position)
            bundle.putSerializable("step_desc", "")
            ActivityStack.startActivity(ImageViewerActivity::class.java, bundle)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The list held by this adapter is cleared in place, so any other holder of the list passed to
     * the constructor sees the new contents too.
     */
    fun replaceDatas(datas: List<ZbUserAppealChatImgDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }


    /**
     * Appends rows but redraws every row, not just the inserted range.
     */
    fun appendDatas(datas: List<ZbUserAppealChatImgDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
