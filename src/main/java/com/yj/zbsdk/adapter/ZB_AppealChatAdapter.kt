/*
 * Renders an appeal chat history as a list of message rows, one per HistoryDTO. A row with
 * user_type 1 fills the right-hand bubble and any other type fills the left-hand one, each with a
 * head image, text and an optional nested image list. Each nested list gets its own
 * ZB_AppealChatImgAdapter, built with the shared imageList and the number of images in all earlier
 * entries as an offset. replaceDataAndScroll swaps both lists and then scrolls the enclosing
 * NestedScrollView to the bottom, while appendData only grows the history.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.utils.DateUtils2
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.image.DensityUtils2
import kotlinx.android.synthetic.main.zb_item_appeal_chat.view.*

class ZB_AppealChatAdapter : RecyclerView.Adapter<ZB_AppealChatAdapter.MyViewHolder> {

    // Used to inflate the rows and to build each nested image adapter and layout manager.
    var context: Context
    // Holds the caller's list object itself, so replaceDataAndScroll and appendData change the
    // list the caller passed in.
    var historyList: MutableList<HistoryDTO>
    // Passed whole to every nested image adapter, which receives an offset into it rather than a
    // slice.
    var imageList: MutableList<String>

    constructor(context: Context, datas: MutableList<HistoryDTO>, imgList: MutableList<String>) : super() {
        this.context = context
        this.historyList = datas
        this.imageList = imgList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_chat, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The first row has no previous message to compare with, so its time is always shown.
        if (position == 0) {
            holder.itemView.tv_time.visibility = View.VISIBLE
        } else {
            // The time is hidden only when getTimeDifference against the previous entry is not -1
            // and is at most 5. For example, a result of 3 hides it, while 6 or -1 shows it.
            if (DateUtils2.getTimeDifference(historyList[position].created_at, historyList[position - 1].created_at) != -1 && DateUtils2.getTimeDifference(
                    historyList[position].created_at,
                    historyList[position - 1].created_at
                ) <= 5
            ) {
                holder.itemView.tv_time.visibility = View.GONE
            } else {
                holder.itemView.tv_time.visibility = View.VISIBLE
            }
        }
        // The text is set even when the label is hidden, so a recycled holder never shows a stale
        // time if the label becomes visible.
        holder.itemView.tv_time.text = historyList[position].created_at
        //当用户类型为1表示用户自己输入
        if (historyList[position].user_type == 1) {
            holder.itemView.ll_left.visibility = View.GONE
            holder.itemView.ll_right.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(historyList[position].head_img, holder.itemView.iv_right_head)
            holder.itemView.tv_right_content.text = historyList[position].content
            if (historyList[position].img == null || historyList[position].img.isEmpty()) {
                holder.itemView.mRecyclerView_right.visibility = View.GONE
            } else {
                holder.itemView.mRecyclerView_right.visibility = View.VISIBLE
                // Each image path gets the resource base URL prepended, and isLeft false marks the
                // images as belonging to the right bubble.
                var list = mutableListOf<ZbUserAppealChatImgDTO>()
                for (value in historyList[position].img) {
                    var zbUserAppealChatImgDTO = ZbUserAppealChatImgDTO()
                    zbUserAppealChatImgDTO.content = ApiUrls.getResourceBaseUrl() + value
                    zbUserAppealChatImgDTO.isLeft = false
                    zbUserAppealChatImgDTO.head_url = historyList[position].head_img
                    list.add(zbUserAppealChatImgDTO)
                }
                //position是相对adapter  而不是adapter.getItemCount()
                var outPosition = 0
                // The offset is the total image count of all earlier entries, with a null img
                // counted as 0. For example, if entries 0 and 1 have 2 and 3 images, entry 2
                // starts at index 5 of imageList.
                if (position!=0) {
                    for (index in 0 until position) {
                        outPosition += historyList[index].img?.size ?: 0
                    }
                }
                val imgAdapter = ZB_AppealChatImgAdapter(
                    context,
                    list,
                    imageList,
                    outPosition
                )
                // The decoration is added only once, so a recycled holder keeps a single
                // CommonItemDecoration however often it is bound.
                if (holder.itemView.mRecyclerView_right.itemDecorationCount == 0) {
                    holder.itemView.mRecyclerView_right.addItemDecoration(CommonItemDecoration(DensityUtils2.dp2px(8f)))
                }
                // Each bind installs a new vertical layout manager and adapter, replacing whatever
                // a recycled holder had from its previous row.
                val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                holder.itemView.mRecyclerView_right.layoutManager = manager
                holder.itemView.mRecyclerView_right.adapter = imgAdapter
            }

        } else {
            // Mirrors the right-hand branch for every other user_type, marking the images with
            // isLeft true.
            holder.itemView.ll_left.visibility = View.VISIBLE
            holder.itemView.ll_right.visibility = View.GONE
            ImageLoader.getInstance().displayImage(historyList[position].head_img, holder.itemView.iv_left_head)
            holder.itemView.tv_left_content.text = historyList[position].content
            if (historyList[position].img == null || historyList[position].img.isEmpty()) {
                holder.itemView.mRecyclerView_left.visibility = View.GONE
            } else {
                holder.itemView.mRecyclerView_left.visibility = View.VISIBLE
                var list = mutableListOf<ZbUserAppealChatImgDTO>()
                for (value in historyList[position].img) {
                    var zbUserAppealChatImgDTO = ZbUserAppealChatImgDTO()
                    zbUserAppealChatImgDTO.content = ApiUrls.getResourceBaseUrl() + value
                    zbUserAppealChatImgDTO.isLeft = true
                    zbUserAppealChatImgDTO.head_url = historyList[position].head_img
                    list.add(zbUserAppealChatImgDTO)
                }
                //position是相对adapter  而不是adapter.getItemCount()
                var outPosition = 0
                // Same offset as the right-hand branch: the image count of all entries above this
                // one.
                if (position!=0) {
                    for (index in 0 until position) {
                        outPosition += historyList[index].img?.size ?: 0
                    }
                }
                val imgAdapter = ZB_AppealChatImgAdapter(
                    context,
                    list,
                    imageList,
                    outPosition
                )
                // The decoration is added only once, so a recycled holder keeps a single
                // CommonItemDecoration however often it is bound.
                if (holder.itemView.mRecyclerView_left.itemDecorationCount == 0) {
                    holder.itemView.mRecyclerView_left.addItemDecoration(CommonItemDecoration(DensityUtils2.dp2px(8f)))
                }
                val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                holder.itemView.mRecyclerView_left.layoutManager = manager
                holder.itemView.mRecyclerView_left.adapter = imgAdapter
            }
        }
    }

    // One row per history entry; images are nested inside the rows and are not counted here.
    override fun getItemCount(): Int {
        return historyList.size
    }

    // Clears and refills both lists in place, then rebinds every row, so offsets are recomputed
    // against the new imageList.
    fun replaceDataAndScroll(datas: List<HistoryDTO>,imgList:MutableList<String>,scrollView: NestedScrollView) {
        this.historyList.clear()
        this.historyList.addAll(datas)
        this.imageList.clear()
        this.imageList.addAll(imgList)
        notifyDataSetChanged()
        val handler = Handler(Looper.getMainLooper())
        // Runs on the main looper 1000 ms later, so the scroll happens after the rebind requested
        // by notifyDataSetChanged has had time to lay the rows out.
        handler.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 1000)
    }

    // Only historyList grows; imageList is untouched, and every row is rebound so the image
    // offsets are recalculated.
    fun appendData(datas: List<HistoryDTO>) {
        this.historyList.addAll(datas)
        notifyDataSetChanged()
    }

    // Holds no view references of its own; onBindViewHolder reaches the row's views through the
    // synthetic accessors on itemView.
    inner class MyViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
