/*
 * Backs the home screen with a set of independent fetches: each load method asks the HomeApi model
 * for one endpoint, subscribes with a BaseObserver, and posts the unwrapped payload to its own
 * SingleLiveEvent for the UI to observe. Most responses are unwrapped twice, from RespDTO to data
 * and then to busData, while the object and search paths post data directly. Paged search runs
 * through refreshData, which reads mPage and the filter fields at call time, so callers set
 * typeId, statusId and extras before a refresh. A separate SDK path, loadTaskList, keeps an
 * ApiDataHelper that onDestroy later closes.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.fragment.CrowdsourcingMainTaskFragment
import com.zaltavia.module_findyr.mvvm.model.HomeApi
import com.zaltavia.utils.Utils
import org.json.JSONArray

class HomeViewModel(application: Application, api: HomeApi?) : BaseRefreshViewModel<Any, HomeApi>(application, api) {

    var userInfoLive = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var shouZhuanLive = SingleLiveEvent<ShouZhuanData>()
    var shouZhuanHomeLive = SingleLiveEvent<ShouZhuanHomeData>()
    var zqlSearchLive = SingleLiveEvent<ZqlSearchData>()
    var sampleTaskLive = SingleLiveEvent<List<ClientSampleTaskData>>()
    var objectLive = SingleLiveEvent<Any>()
    var indexV3Live = SingleLiveEvent<IndexV3Data>()
    /**
     * Search filters read by refreshData on every call; both start at "0" and a change only takes
     * effect on the next refresh.
     */
    var typeId = "0"
    var statusId = "0"
    /**
     * Passed to searchZql as it stands, including when it is still null.
     */
    var extras: JSONArray? = null
    var searchKeyword: String = ""
    /**
     * Kept so onDestroy can close the helper's disposables; it stays null until loadTaskList runs.
     */
    var apiHelper: ApiDataHelper? = null


    fun loadAudit(auditId: String) {
        mModel?.apply {
            getAudit(auditId)?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
                }
            })
        }

    }


    fun loadUserInfo() {
        mModel?.apply {
            getUserInfo()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    userInfoLive.postValue(t.data.busData)
                }
            })
        }
    }

    fun loadShouZhuan() {
        mModel?.apply {
            getShouZhuan()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanData>>) {
                    shouZhuanLive.postValue(t.data.busData)
                }
            })
        }
    }

    fun loadObjectData() {
        mModel?.apply {
            getObjectData()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onNext(t: RespDTO<Any>) {
                    objectLive.postValue(t.data)
                }
            })
        }
    }

    fun loadShouZhuanHome() {
        mModel?.apply {
            getShouZhuanHome()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanHomeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>) {
                    shouZhuanHomeLive.postValue(t.data.busData)
                }
            })
        }
    }

    /**
     * Shares indexV3Live with loadIndexV3Latest, so observers cannot tell which of the two calls a
     * posted value came from.
     */
    fun loadIndexV3() {
        mModel?.apply {
            getIndexV3()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<IndexV3Data>>) {
                    indexV3Live.postValue(t.data.busData)
                }
            })
        }
    }

    fun loadIndexV3Latest() {
        mModel?.apply {
            getIndexV3Latest()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<IndexV3Data>>) {
                    indexV3Live.postValue(t.data.busData)
                }
            })
        }
    }

    override fun onRefresh() {
        super.onRefresh()

    }

    override fun onLoadMore() {
        super.onLoadMore()

    }

    override fun enableRefresh(): Boolean {
        return true
    }


    /**
     * Runs the paged search with the current mPage, the filter fields and the task type read from
     * CrowdsourcingMainTaskFragment; unlike the other loads it hands this view model to
     * BaseObserver, and it posts the whole data object rather than a busData field.
     */
    override fun refreshData() {
        mModel?.apply {
            searchZql(mPage, typeId, statusId, extras, CrowdsourcingMainTaskFragment.getTaskType())?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<ZqlSearchData>>(this@HomeViewModel) {
                override fun onNext(t: RespDTO<ZqlSearchData>) {
                    zqlSearchLive.postValue(t.data)
                }
            })
        }

    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // Each call stores the helper returned by getInstance and requests with the fixed
        // arguments 1 and 10; success hides the no-data view and posts the list, error shows the
        // network error view, and neither branch resets the view the other one sets.
        apiHelper = ApiDataHelper.getInstance(com.zaltavia.utils.Utils.getAppContext())
        apiHelper?.getTaskList(com.zaltavia.utils.Utils.getAppContext(), 1, 10, object : ApiDataCallBack<ClientSampleTaskDataList> {
            override fun success(code: Int, clientSampleTaskDataList: ClientSampleTaskDataList) {
                showNoDataView(false)
                sampleTaskLive.postValue(clientSampleTaskDataList.list)
            }

            override fun error(code: Int, message: String?) {
                showNetWorkErrView(true)
            }

        })
    }

    /**
     * The base teardown runs first, then the SDK helper's disposables are closed; the ?. call
     * skips this if loadTaskList never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        apiHelper?.closeDisposable()
    }

}
