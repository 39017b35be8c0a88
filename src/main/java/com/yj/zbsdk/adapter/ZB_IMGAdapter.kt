/*
 * Shows the images of one task step as thumbnails, building each URL from the resource base URL
 * plus a stored relative path. Tapping a thumbnail opens ZB_FullStepsActivity with the full step
 * list, this step's index pos, its description, and the tapped image's index. The row count comes
 * from imgs alone; datas is only passed along to that screen.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ZB_FullStepsActivity

class ZB_IMGAdapter(
    var context: Context,
    var desc: String,
    var imgs: MutableList<String>,
    var datas: MutableList<TaskStepsDTO>,
    var pos: Int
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
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_img, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as MyViewHolder, position)
    }

    fun bindViewHolder(holder: MyViewHolder, position: Int) {
        // imgs must hold paths without the base URL, because the base is added here at display
        // time; anything given to replaceImgs or appendImgs must follow the same form.
        ImageLoader.getInstance().displayImage(ApiUrls.getResourceBaseUrl() + imgs[position], holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
        holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener {

            // position is the image's index within imgs, and pos picks the step inside datas, so
            // together they point at one picture of one step.
            ZB_FullStepsActivity.Launcher.start(context, datas, pos, desc, position)
        }
    }

    override fun getItemCount(): Int {
        return imgs.size
    }

    /**
     * Despite its parameter name, this replaces only imgs; the step list in datas stays the same.
     */
    fun replaceImgs(datas: List<String>) {
        this.imgs.clear()
        this.imgs.addAll(datas)
        notifyDataSetChanged()
    }


    fun appendImgs(datas: List<String>) {
        this.imgs.addAll(datas)
        notifyDataSetChanged()
    }
}
