/*
 * Shows one status-filtered page of the user's accepted tasks, with pull-to-refresh and pull-up
 * paging through SmartRefreshLayout. onRefresh and onLoadMore both call ZbSdk.loadZbMyTaskList
 * with currentPage. A refresh resets the page to 1 and replaces the list; a load-more appends the
 * next page. A refresh is started by initViews, by every resume after the first, by the
 * "ZB_LIST_REFRESH_KEY" event and after a task is given up. Item taps either confirm giving up a
 * task or open its details by task_kind, and onDestroy cancels pending list requests.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.dialog.NoticeDialog
import com.yj.zbsdk.core.flow.RequestCanceller
import com.yj.zbsdk.core.net.HttpClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.data.CacheStore
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter
import com.yj.zbsdk.source.ChatSource

/**
 * 我的接单
 */
class ZB_MyOrderReceivingFragment : BaseFragment(), OnRefreshListener, LoadMoreListener {
    /**
     * Next page to request. A refresh asks for 1 and leaves it at 2; a load-more then asks for 2
     * and leaves it at 3. It is raised only on a non-null response.
     */
    var currentPage = 1
    val presenter by lazy { ZB_MyOrderReceivingPresenter(activity) }

    /**
     * Built lazily with activity!!, so the first access must happen while the fragment is
     * attached; it starts with an empty list.
     */
    val adapter by lazy {
        ZB_MyTaskListAdapter(activity!!, ArrayList()).apply {
            listener = (object : ZB_MyTaskListAdapter.OnItemActionListener {
                override fun <T> onItemAction(view: View, data: T, position: Int) {
                    // Assumes every item passed here is a ZbMyTaskData; any other type fails the
                    // cast.
                    data as ZbMyTaskData
                    when (view.id) {
                        R.id.btnGiveUp -> {
                            NoticeDialog.create(context).setTitle("温馨提示").setMessage("确认放弃该任务么？")
                                .setConfirmButton("确定", object : NoticeDialog.OnNoticeConfirmListener {
                                    override fun onConfirm() {
                                        presenter.submitOrder(data.id, object : ZB_MyOrderReceivingPresenter.OrderSubmitCallback {
                                            override fun onSubmitted() {
                                                // On a successful give-up, writes -1L into the cache
                                                // entry keyed by this task_id, then reloads page 1.
                                                CacheStore.getInstance().put("aso_install_time_" + data.task_id, -1L)
                                                // Calls onRefresh directly rather than autoRefresh,
                                                // so no pull animation is shown; requireView throws
                                                // if the view is already gone.
                                                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
                                            }

                                        })

                                    }

                                })
                                .show()
                        }
                        else -> {
                            // Only kinds "1" and "2" open anything; any other value does nothing
                            // on tap.
                            val taskKind = data.task_kind
                            if (taskKind == "1") {
                                ZbSdk.getInstance().releaseTaskWithType(data.id, ChatSource.MYORDER.source)
                            }
                            if (taskKind == "2") {
                                ZbSdk.getInstance().openAsoTaskDetails(data.id, ChatSource.MYORDER.source)
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Null when the fragment was created without arguments, and passed to the loader unchanged.
     */
    val status by lazy {
        arguments?.getString("status")
    }

    /**
     * Counts resumes so that the first one is skipped, because initViews already triggers the
     * initial refresh.
     */
    var refreshCount = 0
    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    override fun initViews() {
        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.mRefreshLayout)
        refreshLayout.apply {
            // Paging starts only when the user pulls up, not automatically when the list end is
            // reached.
            setEnableAutoLoadMore(false)
            setOnRefreshListener(this@ZB_MyOrderReceivingFragment)
            setOnLoadMoreListener(this@ZB_MyOrderReceivingFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = this@ZB_MyOrderReceivingFragment.adapter
        }
        // Goes through the layout, which calls back into onRefresh.
        refreshLayout.autoRefresh()
        registerRefreshEvent()
    }

    override val isLazyEnabled: Boolean
        get() = true

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        if (refreshCount != 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        refreshCount++
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more stays disabled while the request is pending, so the same page is not requested
        // twice; the callback always turns it back on.
        refreshLayout.setEnableLoadMore(false)
        ZbSdk.getInstance().loadZbMyTaskList(currentPage, status, object : ZbSdk.ZbMyTaskCallback {
            override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                // A null result counts as a failure and leaves currentPage unchanged, so the next
                // pull asks for the same page again.
                if (info == null) {
                    refreshLayout.finishLoadMore(false)
                } else {
                    adapter.addData(info.zbMyTaskData)
                    // For example, page 2 of 3 finishes normally, while page 3 of 3 marks that
                    // there is no more data.
                    if (info.currentPage < info.totalPage) {
                        refreshLayout.finishLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    currentPage++
                }
                refreshLayout.setEnableLoadMore(true)

            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        // Refresh is disabled until the callback re-enables it, which happens whether or not the
        // response is null.
        refreshLayout.setEnableRefresh(false)
        ZbSdk.getInstance().loadZbMyTaskList(currentPage, status, object : ZbSdk.ZbMyTaskCallback {
            override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                // On null, the current list is kept and currentPage stays at 1.
                if (info != null) {
                    adapter.replaceData(info.zbMyTaskData)
                    // A single-page result, such as page 1 of 1, blocks further load-more straight
                    // away.
                    if (info.currentPage >= info.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    currentPage++


                }
                refreshLayout.setEnableRefresh(true)
                refreshLayout.finishRefresh()

            }

        })
    }

    fun registerRefreshEvent() {
        // The event payload is ignored, and bind(this) ties the subscription to this fragment.
        EventBus.getInstance().subscribe("ZB_LIST_REFRESH_KEY", "", object : EventBus.EventListener<String> {
            override fun onEvent(t: String) {
                val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.mRefreshLayout)
                onRefresh(refreshLayout)
            }
        }).bind(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending list loads are cancelled both by request tag and by URL.
        RequestCanceller.cancel("GET_ZB_MY_TASK_LIST")
        HttpClient.cancel(ApiUrls.getTaskListUrl())

    }

    companion object {
        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment {
            // Status is stored in the arguments bundle, which Android keeps when the fragment is
            // recreated, and the lazy status property reads it back.
            return ZB_MyOrderReceivingFragment().apply {
                val bundle = Bundle()
                bundle.putString("status", status)
                arguments = bundle
            }
        }
    }
}
