/*
 * Sends every item click from the task home fragment to the SDK's my-collect screen, whatever the
 * index.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment

/**
 * 任务首页 Fragment 的回调
 */
class TaskHomeCallback internal constructor() : ASO_TaskHomeFragment.TaskListener {
    override fun onItemClick(index: Int) {
        ZbSdk.getInstance().openMyCollect()
    }

}
