/*
 * Uses the platform's date and 24-hour time dialogs: initTimePickerView stores title, mode and
 * listener, and each showTimerPickerView call starts from a fresh Calendar at the current minute.
 */
package com.zaltavia.view.timerPick

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Picks a time of day, or a date and then a time of day, starting from now, and hands the chosen
 * moment to the listener.
 */
class TimePickerUtils(private val context: Context) {
    private var title = ""
    private var withDate = false
    private var listener: OnTimeSelectListener? = null

    fun initTimePickerView(title: String, withDate: Boolean, listener: OnTimeSelectListener) {
        this.title = title
        this.withDate = withDate
        this.listener = listener
    }

    fun showTimerPickerView() {
        val calendar = Calendar.getInstance()
        // Zeroing seconds and milliseconds makes the reported moment exact to the minute: picking
        // 14:05 gives 14:05:00.000.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val pickTime = {
            val dialog = TimePickerDialog(context, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                // If initTimePickerView never ran, listener is null and the choice is dropped; no
                // view is passed.
                listener?.onTimeSelect(calendar.time, null)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
            if (title.isNotEmpty()) dialog.setTitle(title)
            dialog.show()
        }
        if (withDate) {
            DatePickerDialog(context, { _, year, month, day ->
                calendar.set(year, month, day)
                pickTime()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        } else {
            pickTime()
        }
    }
}
