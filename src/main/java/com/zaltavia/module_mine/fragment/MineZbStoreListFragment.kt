/*
 * Shows the owner's crowd-task list for one status tab and lets each row open a promotion dialog.
 * The list loads once the view exists and reloads whenever EventBus delivers code 3006 or 3007.
 * Row buttons first fetch the task's current promotion or refresh state, then open the matching
 * dialog in the host activity. Every request goes through body(), which turns the payload into the
 * JSON body and signs it, and the results land in the shared tasks list that the inner adapter
 * reads.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserTaskListReq
import com.zaltavia.frame.api.dto.ZbIdAndTypeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.skinsign.RecommendDialog
import com.zaltavia.module_mine.skinsign.RefreshSettingDialog
import com.zaltavia.module_mine.skinsign.TopTaskDialog
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One tab of the crowd-task profile page's task list, named by its tab index (sent as the task
 * status to list, 0 = all). It lists the owner's tasks; each row opens the promotion dialogs that
 * pin the task to the top, recommend it or refresh it. The dialogs post event 3006 when a setting
 * changes (and 3007 when refreshes were bought), and the list reloads.
 */
class MineZbStoreListFragment : Fragment() {

    companion object {
        /**
         * Bundle key for the tab index; newInstance stores it in the arguments so it survives the
         * fragment being recreated.
         */
        private const val KEY_INDEX = "index"

        @JvmStatic
        fun newInstance(index: Int): MineZbStoreListFragment {
            val fragment = MineZbStoreListFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_INDEX, index) }
            return fragment
        }
    }

    /**
     * Built once per fragment from the crowd-task Retrofit instance; it is used for the list,
     * promotion and refresh requests alike.
     */
    private val service: CommonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Backing data for TaskAdapter; only loadTasks writes it, and each load replaces the whole
     * content.
     */
    private val tasks = ArrayList<ZbAdUserTaskListData.Data>()
    private val adapter = TaskAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mine_zb_store_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.rv_tasks)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registering here and unregistering in onDestroyView keeps each view lifetime to one
        // registration; greenrobot EventBus throws if a subscriber registers twice.
        EventBus.getDefault().register(this)
        loadTasks()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<*>) {
        // Any other event code is ignored; both codes trigger a full reload of the same tab rather
        // than a row update.
        if (event.code == 3006 || event.code == 3007) loadTasks()
    }

    /**
     * Returns the signature and the body for one request. The signature is the MD5 of the JSON
     * followed by its decimal length, so a 10-character JSON is signed as that JSON plus "10".
     */
    private fun body(req: Any?): Pair<String, RequestBody> {
        val json = RetrofitManagerZb.getInstance().getParamsZb(req)
        return MD5Coder.encode(json + json.length) to RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), json)
    }

    private fun loadTasks() {
        // The second request value is the tab index, falling back to 0 when no arguments were set;
        // the first is fixed at 1.
        val (sign, body) = body(ZbAdUserTaskListReq(1, arguments?.getInt(KEY_INDEX) ?: 0))
        service.getAdUserTaskList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskListData>>() {
                override fun onNext(t: RespDTO<ZbAdUserTaskListData>) {
                    // Clearing before adding means a reload shows the server's current list
                    // instead of appending to the old one.
                    tasks.clear()
                    tasks.addAll(t.data.data)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /** Pin to top (type 1) opens TopTaskDialog, recommend (type 2) RecommendDialog, with the task's current state. */
    private fun openPromotion(task: ZbAdUserTaskListData.Data, type: Int) {
        val (sign, body) = body(ZbIdAndTypeReq(task.id, type))
        service.getTopAndRecommendInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                    // If the fragment has detached by the time the answer arrives, no dialog is
                    // shown.
                    val context = activity ?: return
                    // Any type other than 1 opens RecommendDialog; the adapter only passes 1 or 2.
                    if (type == 1) TopTaskDialog.show(context, t.data) else RecommendDialog.show(context, t.data)
                }
            })
    }

    private fun openRefresh(task: ZbAdUserTaskListData.Data) {
        // The refresh request carries no payload of its own; the task id is passed to
        // getRefreshInfo as a separate argument, and the signature covers only the empty-payload
        // JSON.
        val (sign, body) = body(null)
        service.getRefreshInfo(task.id, sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskRefreshInfoData>>() {
                override fun onNext(t: RespDTO<ZbAdUserTaskRefreshInfoData>) {
                    val context = activity ?: return
                    RefreshSettingDialog.show(context, t.data)
                }
            })
    }

    /**
     * Inner so that it can read tasks and call openPromotion and openRefresh on the enclosing
     * fragment.
     */
    private inner class TaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_zb_store_task, parent, false)) {}

        override fun getItemCount(): Int = tasks.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val task = tasks[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_task_title).text = task.title
            // A mark is added only when its flag equals 1. For example, is_top = 1 and is_fresh =
            // 1 with is_recommend = 0 gives the status line "status_str  置顶中  自动刷新中".
            val marks = listOfNotNull(if (task.is_top == 1) "置顶中" else null, if (task.is_recommend == 1) "推荐中" else null, if (task.is_fresh == 1) "自动刷新中" else null)
            view.findViewById<TextView>(R.id.tv_task_status).text = (listOf(task.status_str) + marks).joinToString("  ")
            // Listeners are set again on every bind, so a recycled row acts on the task it
            // currently shows and not on an earlier one.
            view.findViewById<View>(R.id.tv_task_top).setOnClickListener { openPromotion(task, 1) }
            view.findViewById<View>(R.id.tv_task_recommend).setOnClickListener { openPromotion(task, 2) }
            view.findViewById<View>(R.id.tv_task_refresh).setOnClickListener { openRefresh(task) }
        }
    }
}
