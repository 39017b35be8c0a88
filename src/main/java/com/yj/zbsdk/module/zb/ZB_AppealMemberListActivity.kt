/*
 * Lists three appeal members, one line each, built from the extras name1..name3 and id1..id3 in
 * the form "name（ID：id）".
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TextListAdapter
import com.yj.zbsdk.core.base.BaseActivity

/** The appeal's members (extras name1-3, id1-3, head1-3): one line each. */
class ZB_AppealMemberListActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        title = "申诉成员"
        val adapter = ZB_TextListAdapter(this)
        findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(this@ZB_AppealMemberListActivity)
            this.adapter = adapter
        }
        // There are always three lines, because a missing extra becomes empty text; a third member
        // with no extras shows as "（ID：）".
        adapter.setLines((1..3).map { "${intent.getSerializableExtra("name$it") ?: ""}（ID：${intent.getSerializableExtra("id$it") ?: ""}）" })
    }
}
