/*
 * Loads page 1 of the ASO tasks once, keeping each row's id in ids and its "title  price" text in
 * the adapter at the same index, so the index of a tap finds its task. The order button and the
 * collection text hand off to other handlers. The listener given to newInstance lives in a
 * companion field shared by every instance.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TextListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.data.aso_home.AsoTaskInfo
import com.yj.zbsdk.module.aso.TaskHomeCallback
import com.yj.zbsdk.source.ChatSource
import org.json.JSONObject

/**
 * The ASO task home: the store tasks of /task/aso_up_list/v2 (a tap opens the task), and the ways
 * to "my orders" and the collected tasks.
 */
class ASO_TaskHomeFragment : BaseFragment() {

    /** Told of the home's results for the host (the same contract as the ZB home's). */
    interface OnResultListener {
        fun onResult(value: Int)
    }

    /** A tap on one of the home's entries, by index. */
    interface TaskListener {
        fun onItemClick(index: Int)
    }

    /**
     * Index-aligned with the adapter's lines and replaced whole on each load.
     */
    private var ids = emptyList<String>()
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val lines by lazy {
        ZB_TextListAdapter(requireContext()) { index ->
            ids.getOrNull(index)?.let { ZbSdk.getInstance().openAsoTaskDetails(it, ChatSource.ORDER.source) }
        }
    }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = lines
        }
        requireView().findViewById<TextView>(R.id.zb_simple_button).apply {
            visibility = View.VISIBLE
            text = "我的订单"
            setOnClickListener(OrderReceivingClickListener)
        }
        requireView().findViewById<TextView>(R.id.zb_simple_text).apply {
            text = "我的收藏"
            setOnClickListener { TaskHomeCallback().onItemClick(0) }
        }
    }

    override fun loadData() {
        ZbSdk.getInstance().loadAsoTaskList(1, "", object : ZbSdk.AsoTaskCallback {
            override fun onAsoTaskLoaded(info: AsoTaskInfo?) {
                // Skips when nothing loaded or when the fragment's view is already gone.
                if (info == null || view == null) return
                // info's text is parsed as JSON, and its "data" array holds the rows.
                val rows = JSONObject(info.toString()).optJSONArray("data") ?: return
                // Non-object entries drop out here, before both ids and lines are built, so the
                // two stay aligned.
                val tasks = (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }
                ids = tasks.map { it.optString("id") }
                lines.setLines(tasks.map { "${it.optString("title")}  ${it.optString("price")}" })
            }
        })
    }

    companion object {
        private var sListener: OnResultListener? = null

        fun getListener(): OnResultListener? = sListener

        @JvmStatic
        fun newInstance(listener: OnResultListener): ASO_TaskHomeFragment {
            // The last listener passed in wins for all instances, and getListener reads it back.
            sListener = listener
            return ASO_TaskHomeFragment()
        }
    }
}
