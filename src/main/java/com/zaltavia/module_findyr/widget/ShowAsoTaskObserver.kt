/*
 * Handles the ASO task response for the dialog reached through ShowDialogListener. A non-empty
 * list is stored in asoList and one random item is shown. An empty list passes the same layer to
 * getMogu, which loads the Moku tasks as a fallback.
 */
package com.zaltavia.module_findyr.widget

import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import per.goweii.anylayer.Layer

class ShowAsoTaskObserver(private val listener: ShowDialogListener, private val layer: Layer) :
    BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        if (t.data.data.isNotEmpty()) {
            listener.dialog.asoList = t.data.data
            listener.dialog.setData(listener.dialog.asoList!![(0 until listener.dialog.asoList!!.size).random()])
        } else {
            listener.dialog.getMogu(layer)
        }
    }
}
