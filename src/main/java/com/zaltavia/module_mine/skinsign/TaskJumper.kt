package com.zaltavia.module_mine.skinsign

import android.content.Context
import android.content.Intent
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.utils.ToastUtil

/** Starts a home page's virtual task: opens the task's app when it is installed. */
object TaskJumper {

    @JvmStatic
    fun jump(context: Context, task: SkinCpaTaskData.BusData.Task) {
        // Null when the package is missing or has no launcher activity; either way the user is
        // asked to install it.
        val intent = context.packageManager.getLaunchIntentForPackage(task.package_name)
        if (intent == null) {
            ToastUtil.showToast("请先安装" + task.app_name)
            return
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
