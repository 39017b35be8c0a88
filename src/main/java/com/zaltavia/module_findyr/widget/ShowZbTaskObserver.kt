/*
 * Stores the Zb task list on the dialog and shows one random item from it, or shows a toast and
 * dismisses the layer when the list is empty.
 */
package com.zaltavia.module_findyr.widget

import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.ToastUtil
import per.goweii.anylayer.Layer

class ShowZbTaskObserver(private val listener: ShowDialogListener, private val layer: Layer) :
    BaseObserver<RespDTO<ZbTaskInfoData>>() {


    override fun onNext(t: RespDTO<ZbTaskInfoData>) {
        listener.dialog.zbList = t.data.data
        // A null list skips both branches, so the layer stays open and no item is shown.
        listener.dialog.zbList?.let {
            if (it.size == 0) {
                ToastUtil.showToast("暂时无任务")
                layer.dismiss();
            } else {
                listener.dialog.setData(it[(0 until it.size).random()]);
            }
        }
    }
}
