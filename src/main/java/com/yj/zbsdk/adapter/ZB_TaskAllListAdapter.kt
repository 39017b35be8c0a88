/*
 * Binds ZbTaskInfo.Item rows inflated from zb_item_task_all. Each row shows the title, the price,
 * an icon loaded through the SDK's ImageLoader from the resource base URL, and a doing mark when
 * the item's id equals countDownTaskId. Setting list or countDownTaskId redraws every row, while
 * addList appends to the current list in place. A row click goes to the set ItemListener; with
 * none set, nothing happens.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.data.ZbTaskInfo

/** The ZB task list (home and search): title, price and icon; the running task is marked. */
class ZB_TaskAllListAdapter(val context: Context, list: MutableList<ZbTaskInfo.Item>) :
    RecyclerView.Adapter<ZB_TaskAllListAdapter.Holder>() {

    /** A click on a task; by default it opens the task's details. */
    interface ItemListener {
        /**
         * Implementers that keep this default send every click to ZbSdk.releaseTaskWithType with
         * type 0.
         */
        fun onItemClick(item: ZbTaskInfo.Item, position: Int) {
            ZbSdk.getInstance().releaseTaskWithType(item.id, 0)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var list: MutableList<ZbTaskInfo.Item> = list
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The task the user is doing now (the home screen's tips box). */
    var countDownTaskId: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var itemListener: ItemListener? = null

    fun setItemListener(listener: ItemListener) {
        itemListener = listener
    }

    fun setData(items: MutableList<ZbTaskInfo.Item>) {
        list = items
    }

    fun addData(items: MutableList<ZbTaskInfo.Item>) {
        addList(items)
    }

    /**
     * This changes whichever list was last assigned, so the list passed to setData or the
     * constructor grows too.
     */
    fun addList(items: MutableList<ZbTaskInfo.Item>) {
        list.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_task_all, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.item_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.item_price).text = item.price
        holder.itemView.findViewById<TextView>(R.id.item_doing).visibility =
            if (item.id == countDownTaskId) View.VISIBLE else View.GONE
        if (!item.head_img.isNullOrEmpty()) {
            ImageLoader.getInstance().displayImage(ApiUrls.getResourceBaseUrl() + item.head_img,
                holder.itemView.findViewById<ImageView>(R.id.item_img))
        }
        // The item is the one bound here, while the position is read at click time from
        // adapterPosition.
        holder.itemView.setOnClickListener { itemListener?.onItemClick(item, holder.adapterPosition) }
    }
}
