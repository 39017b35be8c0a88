/*
 * Handles the dy task response. A non-empty list is stored in dyList and one random item is shown.
 * Otherwise the xw fast-task list is requested through the dialog's mGameModel, stored in xwList
 * and used in the same way.
 */
package com.zaltavia.module_findyr.widget

import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.data.DyTaskData
import com.zaltavia.module_findyr.data.XwFaskTaskData
import com.zaltavia.utils.ToastUtil
import per.goweii.anylayer.Layer

class ShowDyTaskObserver(private val listener: ShowDialogListener, private val layer: Layer) : BaseObserver<DyTaskData>() {


    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            listener.dialog.dyList = t.data
            listener.dialog.setData(listener.dialog.dyList!![(0 until listener.dialog.dyList!!.size).random()])
        } else {
            listener.dialog.mGameModel.getXwFastTasks().subscribe(object : BaseObserver<XwFaskTaskData>() {
                override fun onNext(t: XwFaskTaskData) {
                    listener.dialog.xwList = t.list
                    listener.dialog.xwList?.let {
                        // An empty xw list shows a toast and closes the layer; a null list skips
                        // this block, so the dialog stays open with nothing filled in.
                        if (it.size == 0) {
                            ToastUtil.showToast("暂时无任务")
                            layer.dismiss();
                        } else {
                            listener.dialog.setData(it[(0 until it.size).random()])
                        }
                    }
                }
            })
        }
    }
}
