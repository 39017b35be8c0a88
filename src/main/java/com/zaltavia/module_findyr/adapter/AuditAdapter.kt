/*
 * Binds one list row per audit order, whichever of the two order kinds it is. It reads the same
 * three fields from each and fills the name, amount and time views.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData

/** One audit tab's wall orders (Moku and YuWan mixed): the task, the reward and when it was handed in. */
class AuditAdapter(list: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.findyr_item_audit, list) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is AuditMoguData -> bind(holder, item.task_name, item.money, item.created_at)
            is AuditYuWanData -> bind(holder, item.task_name, item.money, item.created_at)
        }
    }

    /**
     * A null field shows as empty. The amount still gets its plus sign and 元 suffix, so a null
     * money reads "+元".
     */
    private fun bind(holder: BaseViewHolder, name: String?, money: String?, time: String?) {
        holder.setText(R.id.tv_audit_name, name ?: "")
            .setText(R.id.tv_audit_money, "+${money ?: ""}元")
            .setText(R.id.tv_audit_time, time ?: "")
    }
}
