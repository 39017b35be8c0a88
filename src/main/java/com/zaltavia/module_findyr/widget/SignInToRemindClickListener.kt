/*
 * Handles the open button of the sign-in reminder dialog. It requests the given permissions and,
 * only when all are granted, deletes and re-adds the calendar reminder, posts an event carrying
 * rule_id, shows a toast and closes the dialog. On refusal nothing happens and the dialog stays
 * open.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_findyr.data.LuckBagUploadData
import com.zaltavia.module_findyr.utils.CalendarReminderUtils
import com.zaltavia.utils.ToastUtil

import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class SignInToRemindClickListener(val context: Context,val permissionsGroup: Array<String>,val rule_id: Int) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        SignInToRemindDialog
        // The cast throws unless the context is a FragmentActivity, which RxPermissions needs.
        val rxPermissions = RxPermissions(context as FragmentActivity)
        // RxPermissions emits a single true only when every requested permission is granted.
        rxPermissions.request(
            *permissionsGroup
        ).subscribe { granted ->
            if (granted) {
                // All requested permissions are granted
                CalendarReminderUtils.deleteCalendarEvent(context,"签到提醒")
                CalendarReminderUtils.addCalendarEvent(context,"签到提醒","今日签到最高可得5元红包，快来签到吧~",0,0)
                // Event code 6007 carries rule_id inside LuckBagUploadData to the EventBus
                // subscribers.
                EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id,"")))
                ToastUtil.showToast("开启成功")
                // Dismissal happens only inside the granted branch, which is why the dialog
                // registers this listener with onClick rather than onClickToDismiss.
                layer.dismiss()

            }
        }

    }
}
