/*
 * Binds each TaskStepsDTO to a code-built row: a numbered title with the step's description, above
 * a horizontal RecyclerView. That RecyclerView's ZB_IMGAdapter gets the description, the step's
 * image list, all steps and the position. The companion holds one apply status for every instance.
 * setData with null empties the list.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO

/** A task's steps: "步骤N" with its description and its pictures (ZB_IMGAdapter). */
class ZB_TaskStepAdapter(val context: Context, private val steps: MutableList<TaskStepsDTO>) :
    RecyclerView.Adapter<ZB_TaskStepAdapter.Holder>() {

    class Holder(val box: LinearLayout, val title: TextView, val images: RecyclerView) : RecyclerView.ViewHolder(box)

    companion object {
        /** The user's state for the task shown ("5" not applied, "1" to submit, ...). */
        var applyTaskStatus: String? = null
            private set

        @JvmStatic
        fun setApplyTaskStatus(status: String?) {
            applyTaskStatus = status
        }
    }

    fun setData(list: List<TaskStepsDTO>?) {
        steps.clear()
        if (list != null) steps.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = steps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.zb_text)) }
        val images = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        box.addView(title)
        box.addView(images)
        box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(box, title, images)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val step = steps[position]
        holder.title.text = "步骤${step.step}：${step.desc ?: ""}"
        // A missing image list becomes empty. A fresh adapter on each bind keeps recycled rows
        // from showing another step's pictures.
        holder.images.adapter = ZB_IMGAdapter(context, step.desc ?: "", (step.img ?: emptyList()).toMutableList(), steps, position)
    }
}
