/*
 * Shows a list of strings in a RecyclerView, one inflated TextView row per string; setLines
 * replaces the whole list and redraws every row, and each bound row reports its current adapter
 * position to the optional tap callback.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/** A list of lines (the plain list screens); a tap passes the line's index to onClick. */
class ZB_TextListAdapter(val context: Context, private val onClick: ((Int) -> Unit)? = null) :
    RecyclerView.Adapter<ZB_TextListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val lines = ArrayList<String>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setLines is called again.
     */
    fun setLines(items: List<String>) {
        lines.clear()
        lines.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = lines[position]
        // Reads adapterPosition at tap time instead of capturing position, so a row moved since
        // binding reports its current index; while a row is being removed this can be
        // RecyclerView.NO_POSITION (-1).
        holder.text.setOnClickListener { onClick?.invoke(holder.adapterPosition) }
    }
}
