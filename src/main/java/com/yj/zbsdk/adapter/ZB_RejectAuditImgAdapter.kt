/*
 * Shows submitted images in a RecyclerView, loading each entry's content through ImageLoader.
 * Tapping an image opens ImageViewerActivity with the list of every image's content and the tapped
 * index. The list reference can be replaced through setImages or changed in place through
 * replaceData and addData. Only the last two notify the view.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.module.ImageViewerActivity

import java.util.ArrayList

/**
 * 数据列表
 */
class ZB_RejectAuditImgAdapter(var context: Context, private var images: MutableList<ZbUserCommitContentDTO>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnImageActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        bindViewHolder(holder as MyViewHolder, position)
    }
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(group, viewType)
    }

    interface OnImageActionListener {
        fun <T> onImageAction(item: T, position: Int)
    }

    /**
     * 加载布局
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_img, parent, false)
        return MyViewHolder(view)
    }

    /**
     * 绑定填充数据
     *
     * @param holder
     * @param position    item 下标
     */
    fun bindViewHolder(holder: MyViewHolder, position: Int) {
        // The content field is what ImageLoader receives as the image source.
        ImageLoader.getInstance().displayImage(images[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))

        holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(object: View.OnClickListener {
            override fun onClick(p: View?) {
                val bundle = Bundle()
                // The list is built at tap time from getImages(), so it reflects the current
                // images reference. It is an ArrayList so that putSerializable accepts it.
                var mList = ArrayList<String>()
                for(item in getImages()){
                    mList.add(item.content)
                }
                bundle.putSerializable("data", mList)
                // position is the index captured when this row was bound, boxed as an Int.
                bundle.putSerializable("index", position)
                bundle.putSerializable("step_desc", "")
                ActivityStack.startActivity(ImageViewerActivity::class.java,bundle)
            }

        })
    }

    /**
     * 获取 item 数量
     */
    override fun getItemCount(): Int {
        return images.size
    }


    fun replaceData(datas: List<ZbUserCommitContentDTO>) {
        // Clears whichever list is current, including one installed through setImages.
        images.clear()
        images.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 添加数据
     */
    fun addData(datas: List<ZbUserCommitContentDTO>) {
        images.addAll(datas)
        notifyDataSetChanged()
    }

    fun getImages(): MutableList<ZbUserCommitContentDTO> {
        return images
    }

    fun setImages(images: MutableList<ZbUserCommitContentDTO>) {
        // Swaps the reference without any notify call, so rows change only after a later refresh.
        this.images = images
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
