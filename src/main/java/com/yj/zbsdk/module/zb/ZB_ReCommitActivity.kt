package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.source.ChatSource

/**
 * Submitting a rejected task again (extra user_task_id): it is done on the user's task details,
 * which this opens before closing.
 */
class ZB_ReCommitActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        // MYORDER (1) makes the details load the user's own task under this id. A missing extra
        // passes null.
        ZbSdk.getInstance().releaseTaskWithType(intent.getSerializableExtra("user_task_id")?.toString(), ChatSource.MYORDER.source)
        // Closes at once, so back from the details skips this screen.
        finish()
    }
}
