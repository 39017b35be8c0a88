/*
 * Shows each ZbUserCommitContentDTO as one code-built TextView in the zb_text colour, with the
 * prompt and the content joined by a full-width colon. replaceData clears the backing list, copies
 * the new entries in and then redraws all rows. Because the clear comes first, it must not be
 * handed that same list.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO

/** The texts the user submitted for a rejected task: the step's prompt and what was typed. */
class ZB_RejectAuditTextAdapter(val context: Context, private val items: MutableList<ZbUserCommitContentDTO>) :
    RecyclerView.Adapter<ZB_RejectAuditTextAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun replaceData(list: List<ZbUserCommitContentDTO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.zb_text))
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = "${item.desc}：${item.content}"
    }
}
