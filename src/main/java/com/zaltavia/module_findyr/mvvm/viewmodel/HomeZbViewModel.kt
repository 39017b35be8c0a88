/*
 * Each event is made by createLiveData on first access and stored back in its field, so the screen
 * and the reply callbacks work on the field's instance. Requests go through mModel, with the view
 * model passed to doOnSubscribe and to BaseObserver. Each reply's data is posted to the matching
 * event.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.mvvm.model.ZbTaskModel

/**
 * The crowd-task home: loadTaskList asks for the user's applied task (the screen then reloads
 * the list from page 1); refreshData loads page mPage of the task list.
 */
class HomeZbViewModel(application: Application, model: ZbTaskModel?) :
    BaseRefreshViewModel<ZbTaskInfoData.Data, ZbTaskModel>(application, model) {

    /**
     * Null until taskInfoEvent() first runs, so read it through that accessor.
     */
    private var taskInfoEvent: SingleLiveEvent<ZbTaskInfoData>? = null
    private var applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData>? = null

    /**
     * The field is passed to createLiveData, and the result is stored back on each call.
     */
    fun taskInfoEvent(): SingleLiveEvent<ZbTaskInfoData> = createLiveData(taskInfoEvent).also { taskInfoEvent = it }

    fun applyStatusEvent(): SingleLiveEvent<ZbTaskApplyStatusData> = createLiveData(applyStatusEvent).also { applyStatusEvent = it }

    fun loadTaskList(taskId: Int) {
        // When mModel is null, the ?. chain skips the request and no event fires.
        mModel?.getApplyStatus(taskId)?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbTaskApplyStatusData>>(this) {
                override fun onNext(t: RespDTO<ZbTaskApplyStatusData>) {
                    // postValue hands the value to the main thread, whatever thread the callback
                    // runs on.
                    applyStatusEvent().postValue(t.data)
                }
            })
    }

    override fun refreshData() {
        // Loads whatever page mPage holds in the base view model.
        mModel?.getZbTaskList(mPage)?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>(this) {
                override fun onNext(t: RespDTO<ZbTaskInfoData>) {
                    taskInfoEvent().postValue(t.data)
                }
            })
    }

    override fun enableRefresh(): Boolean = true

    override fun enableLoadMore(): Boolean = true
}
