/*
 * Holds three observable results fed from TaskGameModel. Each load method subscribes once and
 * passes the view model to doOnSubscribe, so it receives that subscription's Disposable. It then
 * posts the unwrapped payload. The claim request is returned unsubscribed so the page can observe
 * it.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_task.data.DyTaskData
import com.zaltavia.module_task.data.XwFastTaskData
import com.zaltavia.module_task.mvvm.model.TaskGameModel
import io.reactivex.Observable

/** The game-task and task-centre pages' data: the DuoYou and XianWan task lists and the task centre. */
class TaskGameViewModel(application: Application) : BaseViewModel<TaskGameModel>(application, TaskGameModel()) {

    val dyTasks = SingleLiveEvent<ArrayList<DyTaskData.BusData>>()
    val xwTasks = SingleLiveEvent<ArrayList<XwFastTaskData.Items>>()
    val taskCenterInfo = SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    fun loadDyTasks(type: String) {
        // Only onNext is overridden. Errors are left to BaseObserver, and nothing is posted in
        // that case.
        mModel.getDyTasks(type).doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<ArrayList<DyTaskData.BusData>>>() {
            override fun onNext(t: RespDTO<ArrayList<DyTaskData.BusData>>) {
                dyTasks.postValue(t.data)
            }
        })
    }

    fun loadXwTasks() {
        mModel.getXwFastTasks().doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<XwFastTaskData>>() {
            override fun onNext(t: RespDTO<XwFastTaskData>) {
                // Posts only the inner list of the response.
                xwTasks.postValue(t.data.list)
            }
        })
    }

    fun loadTaskCenterInfo() {
        mModel.getTaskCenterInfo().doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
            override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                // Posts data.busData, which is the part that show reads.
                taskCenterInfo.postValue(t.data.busData)
            }
        })
    }

    /** The claim itself; the page subscribes its ReceiveCoinsObserver to it. */
    fun receiveCoins(): Observable<RespDTO<ReceiveBrowerCoinsNewData>> = mModel.receiveCoins().doOnSubscribe(this)
}
