/*
 * Runs each time the layer shows. It makes three new adapters and stores them on the dialog, binds
 * each one to its RecyclerView and tab by index, and selects the first tab. Only then does it
 * start the dialog's fetches for statuses 0, 1 and 2, so the adapters are already assigned when
 * any fetch begins.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.AuditAdapter
import per.goweii.anylayer.Layer

/**
 * Sets the audit sheet up when it shows: one list a status tab (in review, passed, not passed),
 * each filled from the Moku and YuWan orders of that status; a tab tap shows its list.
 */
class AuditStatusDialogLayerListener(private val dialog: AuditStatusDialog, private val activity: FragmentActivity) :
    Layer.OnVisibleChangeListener {

    override fun onShow(layer: Layer) {
        dialog.mAuditAdapter1 = AuditAdapter(dialog.auditList1)
        dialog.mAuditAdapter2 = AuditAdapter(dialog.auditList2)
        dialog.mAuditAdapter3 = AuditAdapter(dialog.auditList3)
        // Index i means the same tab in lists, tabs and adapters, e.g. tv_tab2 shows rv_audit2
        // with mAuditAdapter2, so all three lists must keep the same order.
        val lists = listOf<RecyclerView>(layer.getView(R.id.rv_audit1), layer.getView(R.id.rv_audit2), layer.getView(R.id.rv_audit3))
        val tabs = listOf<TextView>(layer.getView(R.id.tv_tab1), layer.getView(R.id.tv_tab2), layer.getView(R.id.tv_tab3))
        val adapters = listOf(dialog.mAuditAdapter1, dialog.mAuditAdapter2, dialog.mAuditAdapter3)
        for (i in lists.indices) {
            lists[i].layoutManager = LinearLayoutManager(activity)
            lists[i].adapter = adapters[i]
            // Each lambda captures its own i, so tapping tv_tab3 calls select(2).
            tabs[i].setOnClickListener { select(i, lists, tabs) }
        }
        select(0, lists, tabs)
        for (status in arrayOf("0", "1", "2")) {
            dialog.getMoguAuditInfo(status)
            dialog.getYuwan(status)
        }
    }

    /**
     * Only the list at index stays visible; the others go GONE and their tabs take the plain
     * color.
     */
    private fun select(index: Int, lists: List<RecyclerView>, tabs: List<TextView>) {
        for (i in lists.indices) {
            lists[i].visibility = if (i == index) View.VISIBLE else View.GONE
            tabs[i].setTextColor(if (i == index) Color.parseColor("#FF2088FE") else Color.parseColor("#FF080C0D"))
        }
    }

    override fun onDismiss(layer: Layer) {
    }
}
