/*
 * Shows a paged task list inside a pull-to-refresh layout, with a dismissible tips box that counts
 * down one highlighted task. A refresh comes from loadData's autoRefresh, a pull, or a post on
 * "ZB_HOME_REFRESH_KEY", and each runs loadTips. loadTips schedules InitTask and DeviceInfoTask,
 * fetches the apply status, shows or hides the tips box, then reloads page 1 and replaces the
 * adapter list. onLoadMore fetches the page held in the shared page field and appends it. When the
 * countdown ends it posts the refresh event, so the status and list are fetched again.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.flow.DeviceInfoTask
import com.yj.zbsdk.core.flow.InitTask
import com.yj.zbsdk.core.flow.ProgressInfo
import com.yj.zbsdk.core.flow.ProgressReporter
import com.yj.zbsdk.core.flow.RequestCanceller
import com.yj.zbsdk.core.flow.TaskRunner
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.core.utils.DateUtils2
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.image.CountDownTask
import com.yj.zbsdk.module.presenter.ZB_TaskPresenter
import kotlinx.android.synthetic.main.zb_fragment_home.*
import org.json.JSONObject

class ZB_TaskHomeFragment : BaseFragment(),
    OnLoadMoreListener, OnRefreshListener {
    /**
     * Created on first access from getPagePresenter, which needs the fragment attached to an
     * activity or activity!! throws.
     */
    private val presenter by lazy { ZB_TaskPresenter(activity!!) }
    /**
     * The item listener is attached once, when the adapter is first created.
     */
    val adapter by lazy {
        ZB_TaskAllListAdapter(activity!!, ArrayList()).apply {
            setItemListener(TaskItemListener())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_home
    }

    override fun initViews() {
        mRecyclerView.adapter = adapter
    }

    override fun loadData() {
        // autoRefresh makes the refresh layout call onRefresh, so the first display loads the tips
        // and page 1 through loadTips.
        refresh.autoRefresh()
    }

    override fun initListeners() {
        btnDismiss.setOnClickListener {
            boxTips.visibility = View.GONE
        }

        btnSearch.setOnClickListener(SearchClickListener)
        btnTaskSearch.setOnClickListener(TaskSearchClickListener)
        btnTaskSala.setOnClickListener(TaskSalaClickListener)
        btnTaskDemo.setOnClickListener(TaskDemoClickListener)
        btnTaskGame.setOnClickListener(TaskGameClickListener)
        // With auto load-more off, reaching the end of the list does not by itself trigger
        // onLoadMore.
        refresh.setEnableAutoLoadMore(false)
        // Casting to each interface picks the matching registration overload, so this fragment is
        // registered under both OnLoadMoreListener and OnRefreshListener.
        refresh.setOnLoadMoreListener(this as OnLoadMoreListener)
        refresh.setOnRefreshListener(this as OnRefreshListener)
        btnMyOrder.setOnClickListener(MyOrderClickListener)
        registerRefreshEvent()
    }

    private fun registerRefreshEvent() {
        // The posted string is ignored, so every post on this key, including the one from the
        // countdown's onFinish, reruns loadTips.
        EventBus.getInstance().subscribe("ZB_HOME_REFRESH_KEY", String(),
            object : EventBus.EventListener<String> {
                override fun onEvent(data: String) {
                    loadTips()
                }
            }).bind(this)
    }

    /**
     * Next page to request. loadTips sets it to 1 and moves it to 2 after a successful reload, so
     * the first load-more asks for page 2.
     */
    var page = 1
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val task = RequestCanceller.create("ZB_TASK_POST_INFO_HOME_LIST")
            .bindTask(InitTask())
            .bindTask(DeviceInfoTask())
            .setReporter(object : ProgressReporter<Boolean, Boolean>() {
                override fun run(
                    task: TaskRunner<*>?,
                    first: Boolean?,
                    second: Boolean?,
                    progressInfo: ProgressInfo?,
                    done: Boolean,
                    success: Boolean
                ) {
                    // Load-more stays off while the request runs, so another pull cannot request
                    // the same page twice. It is turned back on at the end of onLoaded for both
                    // null and non-null results.
                    refresh.setEnableLoadMore(false)
                    ZbSdk.getInstance().loadZbTaskList(page, "",
                        object : ZbSdk.OnLoadedListener {
                            override fun onLoaded(info: ZbTaskInfo?) {
                                if (info == null) {
                                    refresh.finishLoadMore(false)
                                } else {
                                    // Load-more appends this page to the list.
                                    adapter.addList(info.zbTaskInfoData.toMutableList())
                                    // For example, currentPage 2 of totalPage 3 leaves load-more
                                    // open, while currentPage 3 of 3 marks the list as having no
                                    // more data.
                                    if (info.currentPage < info.totalPage) {
                                        refresh.finishLoadMore(true)
                                    } else {
                                        refresh.finishLoadMoreWithNoMoreData()
                                    }
                                    // page advances only when a result arrives, so a null result
                                    // makes the next pull ask for the same page again.
                                    page++
                                }
                                refresh.setEnableLoadMore(true)
                            }
                        })
                }
            }).build()
        task.schedule()
    }

    private var countDownTask: CountDownTask? = null
    /**
     * Replaces the stored task without cancelling the old one. Only startCountDown and onDestroy
     * cancel, and only the task stored at that time.
     */
    fun setCountDownTaskValue(value: CountDownTask?) {
        countDownTask = value
    }

    fun startCountDown(time: Int) {
        // The running countdown is cancelled first, so two tasks never write to the same time
        // views.
        countDownTask?.cancel(true)
        countDownTask = CountDownTask(time, object : CountDownTask.Callback {
            override fun onTick(seconds: Int) {
                // 更新UI显示剩余时间
                val format = DateUtils2.format(seconds.toString(), DateUtils2.TimeFormat.HHmmss)
                // format!! throws if the formatter returns null, and the code below needs at least
                // three colon-separated parts.
                val arr = format?.split(":")
                tv_time_1.text = arr!![0]
                tv_time_2.text = arr!![1]
                tv_time_3.text = arr!![2]
            }

            override fun onFinish() {
                // 倒计时完成
                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                boxTips.visibility = View.GONE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks do not touch views after the fragment is destroyed.
        countDownTask?.cancel(true)
    }

    fun loadTips() {
        val task = RequestCanceller.create("ZB_TASK_POST_INFO_TIPS")
            .bindTask(InitTask())
            .bindTask(DeviceInfoTask())
            .setReporter(object : ProgressReporter<Boolean, Boolean>() {
                override fun run(
                    task: TaskRunner<*>?,
                    first: Boolean?,
                    second: Boolean?,
                    progressInfo: ProgressInfo?,
                    done: Boolean,
                    success: Boolean
                ) {
                    // Asks for the apply status with kind 0, sending the stored user token as the
                    // authorization header.
                    HttpClient.get(ApiUrls.getApplyStatusUrl())
                        .param("kind", 0)
                        .header("authorization", ConfigManager.getInstance().userToken)
                        .execute(object : JsonCallback<String>() {
                            override fun onSuccess(response: HttpResponse<String, String>) {
                                val body = response.body.toString()
                                // The body must be a JSON object with a "data" object, otherwise
                                // getJSONObject throws. That object is then mapped to
                                // Zb_NewTaskData.
                                val jsonObj = JSONObject(body)
                                val data = JsonUtils.fromJson(
                                    jsonObj.getJSONObject("data"),
                                    Zb_NewTaskData::class.java
                                )
                                // The box shows only when has is true and count_down is above
                                // zero. For example, count_down 0 hides it even if has is true.
                                // tvPrice reads "5金币" for price 5 with is_coin 1, and "5元" for any
                                // other is_coin.
                                if (data.has && data.count_down > 0) {
                                    adapter.countDownTaskId = data.task_id
                                    boxTips.visibility = View.VISIBLE
                                    tvPrice.text = "${data.price}${unitOf(data.is_coin)}"
                                    startCountDown(data.count_down)
                                } else {
                                    boxTips.visibility = View.GONE
                                }
                                // Set on both branches, so a click always uses the latest status
                                // data.
                                boxTips.setOnClickListener(TipsClickListener(data))

                                // Resets paging for a fresh list, and turns off refresh so a new
                                // pull cannot overlap this load. onLoaded turns refresh back on
                                // whether or not info is null.
                                page = 1
                                refresh.setEnableRefresh(false)
                                ZbSdk.getInstance().loadZbTaskList(page, "",
                                    object : ZbSdk.OnLoadedListener {
                                        override fun onLoaded(info: ZbTaskInfo?) {
                                            if (info != null) {
                                                // A refresh starts the list again from page 1.
                                                adapter.list = info.zbTaskInfoData.toMutableList()
                                                // With a single page, for example currentPage 1 of
                                                // totalPage 1, the footer goes straight to no more
                                                // data.
                                                if (info.currentPage >= info.totalPage) {
                                                    refresh.finishLoadMoreWithNoMoreData()
                                                }
                                                page++
                                            }
                                            refresh.setEnableRefresh(true)
                                            // The refresh animation ends after a delay of 1000 ms.
                                            refresh.finishRefresh(1000)
                                        }
                                    })
                            }

                            override fun onFailure(e: Exception) {
                                // Only the refresh animation ends, marked as failed. The tips box
                                // and the list keep their previous state.
                                refresh.finishRefresh(false)
                            }
                        })
                }
            }).build()
        task.schedule()
    }

    /**
     * Returns the gold-coin label for type 1 and the yuan label for any other value.
     */
    fun unitOf(type: Int): String {
        if (type == 1) return "金币"
        return "元"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadTips()
    }

    /**
     * A single shared object opens the search activity through ActivityStack.
     */
    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.startActivity(ZB_SearchActivity::class.java)
        }
    }

    /**
     * Each constant carries a fixed numeric ID, from 0 to 3 in declaration order.
     */
    enum class TaskType(val ID: Int) {
        TASKSEARCH(0),
        TASKZBSALA(1),
        TASKDEMO(2),
        TASKGAME(3)
    }

    interface OnResultListener {
        fun onResult(value: Int)
    }

    object MyOrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.startActivity(ZB_MyOrderReceivingActivity::class.java, null)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ZB_TaskHomeFragment {
            return ZB_TaskHomeFragment()
        }

        @JvmStatic
        fun newInstance(listener: OnResultListener): ZB_TaskHomeFragment {
            val fragment = ZB_TaskHomeFragment()
            setListener(listener)
            return fragment
        }

        /**
         * One slot shared by the whole class. setListener(null) clears it.
         */
        private var sListener: OnResultListener? = null

        fun getListener(): OnResultListener? {
            return sListener
        }

        fun setListener(listener: OnResultListener?) {
            sListener = listener
        }

    }

    fun getPagePresenter(): ZB_TaskPresenter {
        return presenter
    }

    fun getCountDownTaskValue(): CountDownTask? {
        return countDownTask
    }
}
