/*
 * Shows each comment map as one code-built TextView, reading only its "name" and "content" keys.
 * setData with null just empties the list; otherwise it copies the new maps into the adapter's
 * list and redraws all rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/** A task's evaluations: each row shows the evaluator's name and text. */
class ZB_TaskDetailsCommentAdapter(val context: Context, private val comments: MutableList<Map<String, Any>>) :
    RecyclerView.Adapter<ZB_TaskDetailsCommentAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(list: List<Map<String, Any>>?) {
        comments.clear()
        if (list != null) comments.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.zb_text))
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val c = comments[position]
        // A missing key prints as empty text, and any other value prints through its toString.
        holder.text.text = "${c["name"] ?: ""}：${c["content"] ?: ""}"
    }
}
