/*
 * Binds each ZbHistoryDTO to a code-built row: a text block above a horizontal RecyclerView of its
 * pictures. Each bind turns the record's image paths into ZbUserCommitContentDTO items whose
 * content is the resource base URL plus the path. Those items go to a fresh
 * ZB_RejectAuditImgAdapter. replaceData swaps the whole list and redraws every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO

/** A rejected task's review records: who, result and reason, time, and the pictures attached. */
class ZB_RejectAuditRecordAdapter(val context: Context, private val records: MutableList<ZbHistoryDTO>) :
    RecyclerView.Adapter<ZB_RejectAuditRecordAdapter.Holder>() {

    class Holder(val box: LinearLayout, val text: TextView, val images: RecyclerView) : RecyclerView.ViewHolder(box)

    fun replaceData(list: List<ZbHistoryDTO>) {
        /**
         * The list is cleared before copying, so passing the adapter's own list leaves it empty.
         */
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val text = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.zb_text)) }
        val images = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        box.addView(text)
        box.addView(images)
        box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(box, text, images)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val r = records[position]
        holder.text.text = "${r.name} ${r.status_str}\n${r.content}\n${r.created_at}"
        // Each path is appended to the base URL as it stands, with no separator added between
        // them.
        val pictures = r.img.map { ZbUserCommitContentDTO().apply { content = ApiUrls.getResourceBaseUrl() + it } }
        // A new image adapter is set on every bind, so a recycled row shows only this record's
        // pictures.
        holder.images.adapter = ZB_RejectAuditImgAdapter(context, pictures.toMutableList())
    }
}
