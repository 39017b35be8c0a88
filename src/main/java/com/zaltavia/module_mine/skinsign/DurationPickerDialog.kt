/*
 * Shows a full-width, bottom-anchored wheel dialog over a list of durations and hands the chosen
 * name and value to a listener. Each Duration's name and value are copied into two lists at the
 * same index. The wheel displays the names, and its selection index picks the pair that Submit
 * passes on before dismissing.
 */
package com.zaltavia.module_mine.skinsign

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.module_mine.R

object DurationPickerDialog {

    /**
     * Receives the pair taken from one Duration entry; only Submit calls it, never Cancel.
     */
    interface OnDurationSelectedListener {
        fun onDurationSelected(name: String, value: Int)
    }

    fun showDurationPicker(
        context: Context,
        data: ArrayList<ZbAdUserConfigData.Duration>,
        listener: OnDurationSelectedListener
    ) {
        // Parallel lists: index i in both comes from data[i], so one wheel index selects a
        // matching name and value.
        val list = ArrayList<String>()
        val list1 = ArrayList<Int>()
        var selectedName = ""
        var selectedValue = 0

        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pl, null)

        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
        val mWheel = view.findViewById<WheelView>(R.id.mWheel)

        // 初始化数据
        data.forEach {
            list.add(it.name)
            list1.add(it.value)
        }

        mWheel.adapter = ArrayWheelAdapter(list)
        mWheel.currentItem = 0
        // Seeds the selection with the first entry so that Submit without scrolling still reports
        // it; data must be non-empty, since list[0] throws on an empty list.
        selectedName = list[0]
        selectedValue = list1[0]
        mWheel.setCyclic(false)

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnSubmit.setOnClickListener {
            listener.onDurationSelected(selectedName, selectedValue)
            dialog.dismiss()
        }

        // Updates the captured selection whenever the wheel settles on an index, and Submit reads
        // it later.
        mWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedName = list[index]
                selectedValue = list1[index]
            }
        })

        dialog.setView(view)

        val window = dialog.window
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimDefault)
        }

        // With neither outside touches nor back cancelling it, the dialog closes only through
        // Cancel or Submit.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
