package com.zaltavia.module_findyr.widget

import android.widget.TextView
import com.yj.zbsdk.TaskApi
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.b.TaskType
import com.zaltavia.view.roundedImageView.RoundedImageView
import per.goweii.anylayer.Layer

/**
 * Binds the random-task dialog's item views to the dialog, then loads the list its rule draws
 * from: the game walls (DuoYou, then XianWan) for TASK6, the crowd tasks for TASK7, the search
 * tasks (then Moku) for TASK8. The observers show one task at random.
 */
class ShowDialogListener(val dialog: GetSearchTaskDialog, private val ruleId: Int) : Layer.DataBinder {

    override fun bindData(layer: Layer) {
        // The item views are set on the dialog before any load below is subscribed.
        dialog.item_img = layer.getView<RoundedImageView>(R.id.item_img)
        dialog.item_name = layer.getView<TextView>(R.id.item_name)
        dialog.item_brand = layer.getView<TextView>(R.id.item_brand)
        dialog.item_price = layer.getView<TextView>(R.id.item_price)
        // Any other rule id loads nothing and leaves the item views unfilled. TASK7 and TASK8
        // request page 1 only.
        when (ruleId) {
            TaskType.TASK6.rule_id -> dialog.mGameModel.getDyFastTasks().subscribe(ShowDyTaskObserver(this, layer))
            TaskType.TASK7.rule_id -> dialog.mZbModel.getZbTaskList(1).subscribe(ShowZbTaskObserver(this, layer))
            TaskType.TASK8.rule_id -> dialog.mZbASOModel.getZbASOTaskList(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
                .subscribe(ShowAsoTaskObserver(this, layer))
        }
    }
}
