/*
 * Shows a lobby of tasks: a header with up to three recommended tasks, then a paged list sorted by
 * a tab-selected type and optionally narrowed to one category. initView wires the adapter, the
 * header, the five sort tabs, the category dialog and pull-to-refresh, then starts the first load.
 * Every load, first or refresh, runs requestRecommend, which binds the header whether it succeeds
 * or fails and then calls fetchList(true); scrolling to the end calls fetchList(false) instead.
 * The fields page and type and the companion's categoryId and filterChecked are read by every
 * request. The refresh listener resets page to 1, and each successful list response advances it.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbBiddingTaskListReq
import com.zaltavia.frame.api.dto.ZbLobbyTaskList1Req
import com.zaltavia.frame.api.dto.ZbLobbyTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.ZbMainNewListAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.widget.ZbLobbyAllChannelDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.LoadingInitView
import kotlinx.android.synthetic.main.fragment_zb_lobby.*
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.Layer

class ZbLobbyFragment : LazyLoadFragment() {

    /**
     * Header view, inflated once in initView and attached to the adapter on the first recommend
     * response; it holds the recommend slots, the empty-state frame and the reload button.
     */
    lateinit var viewHead: View

    /**
     * Lives inside the header rather than the fragment layout, so the empty state scrolls with the
     * list and is only visible once the header is attached.
     */
    private lateinit var flEmpty: FrameLayout
    private lateinit var tvReload: TextView

    /**
     * categoryId and filterChecked live in the companion, so they are shared by every instance of
     * this fragment; initView sets categoryId back to 0 so each new view starts unfiltered.
     */
    companion object {
        @JvmStatic
        fun newInstance() = ZbLobbyFragment()
        // 0 means no category filter is applied
        var categoryId = 0
        /**
         * Set only by the dialog's two click callbacks and cleared by the dismiss listener, so it
         * lasts just for the dismissal of one dialog opening.
         */
        var filterChecked = false
    }

    /**
     * Sort mode sent with every list request; each tab button sets one of 1 to 5, and 1 is the
     * initial value.
     */
    private var type = 1
    /**
     * Next page to request. A refresh sets it to 1, and each successful response adds 1: a refresh
     * loads page 1 and leaves 2, so the next load-more asks for page 2.
     */
    var page = 1
    private var adapter = ZbMainNewListAdapter(ArrayList())
    /**
     * One dialog instance is created with the fragment and reused for every tap on the category
     * button.
     */
    private val channelDialog = ZbLobbyAllChannelDialog()

    override fun getLayoutId(): Int {
        return R.layout.fragment_zb_lobby
    }

    /**
     * Left empty; loading begins from initView instead.
     */
    override fun lazyLoad() {
    }

    override fun initView() {
        categoryId = 0
        // Loading overlay stays up until the first list response, successful or failed, hides it.
        view_init_loading.visibility = View.VISIBLE
        val itemDecoration = FindyrSearchItemDecoration(DensityUtils.dp2px(8F))
        mRecyclerView.addItemDecoration(itemDecoration)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // The adapter's built-in empty view is turned off because the header's flEmpty shows the
        // empty state instead.
        adapter.isUseEmpty = false
        // A first page too short to fill the screen does not trigger another page by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchList(false)
        }
        // Passing the RecyclerView as parent with attach false gives the header correct layout
        // params; it is attached later through addHeaderView.
        viewHead = layoutInflater.inflate(R.layout.head_lobby, mRecyclerView as ViewGroup, false)
        flEmpty = viewHead.findViewById(R.id.fl_empty) as FrameLayout
        tvReload = viewHead.findViewById(R.id.tv_reload) as TextView
        // Paging is done by the adapter's load-more module, so the refresh layout only handles
        // pull-to-refresh.
        refresh.setEnableLoadMore(false)
        requestRecommend()
        // The category button takes the selected styling while the dialog is open; the callbacks
        // below decide whether it keeps it.
        btnClassfy.setOnClickListener {
            tvClassfy.setTextColor(Color.parseColor("#2088FE"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_up)
            channelDialog.show(view_bo, object : ZbLobbyAllChannelDialog.OnClick {
                // Clearing the filter restores the default styling, sets categoryId to 0 and
                // reloads from page 1 with the current sort type.
                override fun onUnCheckClick(layer: Layer) {
                    filterChecked = false
                    layer.dismiss()
                    tvClassfy.setTextColor(Color.parseColor("#080C0D"))
                    imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
                    page = 1
                    categoryId = 0
                    refresh.autoRefresh()
                }

                // The chosen id becomes categoryId and is combined with the current type on the
                // reload.
                override fun onCheckedClick(layer: Layer, id: Int) {
                    filterChecked = true
                    layer.dismiss()
                    tvClassfy.setTextColor(Color.parseColor("#2088FE"))
                    imgClassfy.setImageResource(R.mipmap.findyr_icon_default_up)
                    page = 1
                    categoryId = id
                    refresh.autoRefresh()
                }

            }, object : Layer.OnDismissListener {
                // Restores the default styling unless a category was just checked, then clears the
                // flag so the next opening starts from false.
                override fun onDismissing(layer: Layer?) {
                    if (!filterChecked) {
                        tvClassfy.setTextColor(Color.parseColor("#080C0D"))
                        imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
                    }
                    filterChecked = false
                }

                override fun onDismissed(layer: Layer?) {

                }
            })
        }
        // Each sort tab follows the same steps: highlight only itself, set type, drop any category
        // filter, reset the category button styling, and reload through the refresh listener.
        btnSynthesize.setOnClickListener {
            resetTabColors()
            btnSynthesize.setTextColor(Color.parseColor("#2088FE"))
            type = 1
            categoryId = 0
            tvClassfy.setTextColor(Color.parseColor("#080C0D"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
            refresh.autoRefresh()
        }
        btnEasy.setOnClickListener {
            resetTabColors()
            btnEasy.setTextColor(Color.parseColor("#2088FE"))
            type = 2
            categoryId = 0
            tvClassfy.setTextColor(Color.parseColor("#080C0D"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
            refresh.autoRefresh()
        }
        btnNew.setOnClickListener {
            resetTabColors()
            btnNew.setTextColor(Color.parseColor("#2088FE"))
            type = 3
            categoryId = 0
            tvClassfy.setTextColor(Color.parseColor("#080C0D"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
            refresh.autoRefresh()
        }
        btnHighPrice.setOnClickListener {
            resetTabColors()
            btnHighPrice.setTextColor(Color.parseColor("#2088FE"))
            type = 4
            categoryId = 0
            tvClassfy.setTextColor(Color.parseColor("#080C0D"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
            refresh.autoRefresh()
        }
        btnPopularity.setOnClickListener {
            resetTabColors()
            btnPopularity.setTextColor(Color.parseColor("#2088FE"))
            type = 5
            categoryId = 0
            tvClassfy.setTextColor(Color.parseColor("#080C0D"))
            imgClassfy.setImageResource(R.mipmap.findyr_icon_default_down)
            refresh.autoRefresh()
        }
        // Scrolls back to the header before refreshing the whole screen.
        tvReload.setOnClickListener {
            mRecyclerView.scrollToPosition(0)
            refresh.autoRefresh()
        }
        // Both pull-to-refresh and autoRefresh() land here, so this is the single place where page
        // goes back to 1 before reloading the header and the list.
        refresh.setOnRefreshListener {
            page = 1
            requestRecommend()
        }
    }

    /**
     * Builds the JSON body from ZbBiddingTaskListReq(3) and posts it with a hash header; on
     * success or failure the header is bound and attached and the list is then fetched, so a
     * failed recommend never blocks the list.
     */
    private fun requestRecommend() {
        val req: String =
            RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(3))
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                req
            )
        // Hash of the body followed by its length as text; a 40-character body is hashed as that
        // body with "40" appended.
        val encode = MD5Coder.encode(req + req.length)
        val apiFindyr =
            RetrofitManagerZb.getInstance().getmRetrofit().create(
                FindyrApi::class.java
            )
        apiFindyr.fetchBiddingTasks(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                    val data: ArrayList<ZbTaskInfoData.Data> = t.data
                    // addHeaderView runs only on the first response; later refreshes just rebind
                    // the views already in place.
                    if(!adapter.hasHeaderLayout()){
                        bindRecommend(data)
                        adapter.addHeaderView(viewHead)
                    }else{
                        bindRecommend(data)
                    }
                    fetchList(true)
                }

                // On failure an empty list is bound, which hides the recommend block while the
                // list still loads.
                override fun onError(e: Throwable) {
                    if(!adapter.hasHeaderLayout()){
                        bindRecommend(ArrayList())
                        adapter.addHeaderView(viewHead)
                    }else{
                        bindRecommend(ArrayList())
                    }
                    fetchList(true)
                }
            })
    }

    /**
     * Looks up the three recommend slots on each call. An empty list hides the whole block; with 1
     * to 3 items the slots are filled in order and the unused ones are set INVISIBLE, so they keep
     * their space and the used slots keep their positions.
     */
    private fun bindRecommend(data: ArrayList<ZbTaskInfoData.Data>) {
        val fl_recommend = viewHead.findViewById<FrameLayout>(R.id.fl_recommend)
        val ll1 = viewHead.findViewById<LinearLayout>(R.id.ll1)
        val ll2 = viewHead.findViewById<LinearLayout>(R.id.ll2)
        val ll3 = viewHead.findViewById<LinearLayout>(R.id.ll3)
        val iv1 = viewHead.findViewById<ImageView>(R.id.iv_recommend1)
        val tv1 = viewHead.findViewById<TextView>(R.id.tv_recommend_title1)
        val tv_recommend_residue1 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue1)
        val tv_recommend_price1 = viewHead.findViewById<TextView>(R.id.tv_recommend_price1)
        val iv2 = viewHead.findViewById<ImageView>(R.id.iv_recommend2)
        val tv2 = viewHead.findViewById<TextView>(R.id.tv_recommend_title2)
        val tv_recommend_residue2 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue2)
        val tv_recommend_price2 = viewHead.findViewById<TextView>(R.id.tv_recommend_price2)
        val iv3 = viewHead.findViewById<ImageView>(R.id.iv_recommend3)
        val tv3 = viewHead.findViewById<TextView>(R.id.tv_recommend_title3)
        val tv_recommend_residue3 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue3)
        val tv_recommend_price3 = viewHead.findViewById<TextView>(R.id.tv_recommend_price3)
        if (data.size == 0) {
            fl_recommend.visibility = View.GONE
        } else {
            fl_recommend.visibility = View.VISIBLE
            when (data.size) {
                1 -> {
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.INVISIBLE
                    ll3.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[0].head_img, iv1, R.mipmap.zb_default_icon)
                    tv1.text = data[0].title
                    // A fixed text label is put before balance_count; the price shows vip_price
                    // when is_vip is true, otherwise no_vip_price, followed by a fixed unit
                    // suffix.
                    tv_recommend_residue1.text = "剩余" + data[0].balance_count
                    if (data[0].is_vip) {
                        tv_recommend_price1.text = data[0].vip_price + "元"
                    } else {
                        tv_recommend_price1.text = data[0].no_vip_price + "元"
                    }
                    ll1.setOnClickListener { }
                }
                2 -> {
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[0].head_img, iv1, R.mipmap.zb_default_icon)
                    tv1.text = data[0].title
                    tv_recommend_residue1.text = "剩余" + data[0].balance_count
                    if (data[0].is_vip) {
                        tv_recommend_price1.text = data[0].vip_price + "元"
                    } else {
                        tv_recommend_price1.text = data[0].no_vip_price + "元"
                    }
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[1].head_img, iv2, R.mipmap.zb_default_icon)
                    tv2.text = data[1].title
                    tv_recommend_residue2.text = "剩余" + data[1].balance_count
                    if (data[1].is_vip) {
                        tv_recommend_price2.text = data[1].vip_price + "元"
                    } else {
                        tv_recommend_price2.text = data[1].no_vip_price + "元"
                    }
                    ll1.setOnClickListener { }
                    ll2.setOnClickListener { }
                }
                3 -> {
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[0].head_img, iv1, R.mipmap.zb_default_icon)
                    tv1.text = data[0].title
                    tv_recommend_residue1.text = "剩余" + data[0].balance_count
                    if (data[0].is_vip) {
                        tv_recommend_price1.text = data[0].vip_price + "元"
                    } else {
                        tv_recommend_price1.text = data[0].no_vip_price + "元"
                    }
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[1].head_img, iv2, R.mipmap.zb_default_icon)
                    tv2.text = data[1].title
                    tv_recommend_residue2.text = "剩余" + data[1].balance_count
                    if (data[1].is_vip) {
                        tv_recommend_price2.text = data[1].vip_price + "元"
                    } else {
                        tv_recommend_price2.text = data[1].no_vip_price + "元"
                    }
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), data[2].head_img, iv3, R.mipmap.zb_default_icon)
                    tv3.text = data[2].title
                    tv_recommend_residue3.text = "剩余" + data[2].balance_count
                    if (data[2].is_vip) {
                        tv_recommend_price3.text = data[2].vip_price + "元"
                    } else {
                        tv_recommend_price3.text = data[2].no_vip_price + "元"
                    }
                    ll1.setOnClickListener { }
                    ll2.setOnClickListener { }
                    ll3.setOnClickListener { }
                }
            }
        }


    }

    /**
     * Reads the shared page, type and categoryId at call time, so any change made before a refresh
     * is applied on the next request.
     */
    private fun fetchList(isRefresh: Boolean) {

        val req: String
        // A categoryId of 0 sends the request type with no category field; any other value adds it
        // to the request.
        if (categoryId == 0) {
            req = RetrofitManagerZb.getInstance().getParamsZb(ZbLobbyTaskList1Req(page, type))
        } else {
            req =
                RetrofitManagerZb.getInstance().getParamsZb(ZbLobbyTaskListReq(page, type, categoryId))
        }
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                req
            )
        // Same signing as requestRecommend: hash of the body text followed by its length.
        val encode = MD5Coder.encode(req + req.length)
        val apiFindyr =
            RetrofitManagerZb.getInstance().getmRetrofit().create(
                FindyrApi::class.java
            )
        apiFindyr.fetchDatingZbTasks(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbTaskInfoData>) {
                    // Ends the pull-to-refresh animation after a 1000 ms delay.
                    refresh.finishRefresh(1000)
                    // The overlay is hidden 500 ms after a successful response, but at once on
                    // error.
                    postDelayed(500L) { view_init_loading.visibility = View.GONE }
                    val data: ArrayList<ZbTaskInfoData.Data> = t.data.getData()
                    // A refresh replaces the whole list. An empty result with no filter shows the
                    // header's empty frame; with a filter active the frame stays hidden and a
                    // toast is shown instead.
                    if (isRefresh) {
                        if (data.isEmpty()) {
                            if (categoryId == 0) {
                                flEmpty!!.visibility = View.VISIBLE
                            } else {
                                flEmpty!!.visibility = View.GONE
                                ToastUtil.showToast("暂无筛选结果")
                            }
                        } else {
                            flEmpty!!.visibility = View.GONE
                        }
                        adapter.setList(data)
                    } else {
                        // A load-more into an empty adapter uses setList rather than addData.
                        if (adapter.data!!.size == 0) {
                            adapter.setList(data)
                        } else {
                            adapter.addData(data)
                        }
                    }
                    // Paging stops when the server's current page reaches its total: page 2 of 3
                    // allows another load, page 3 of 3 ends load-more.
                    if (t.data.getCurrentPage() < t.data.getTotalPage()) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // Runs only after success, so a failed request leaves page unchanged and the
                    // retry asks for the same page.
                    page++
                }

                // Stops the refresh as failed, hides the overlay at once and marks load-more as
                // failed so it can be retried.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    refresh.finishRefresh(false)
                    view_init_loading.visibility = View.GONE
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }


    /**
     * Gives all five sort tabs the unselected color; each tab handler calls this before
     * highlighting itself.
     */
    fun resetTabColors() {
        btnSynthesize.setTextColor(Color.parseColor("#080C0D"))
        btnEasy.setTextColor(Color.parseColor("#080C0D"))
        btnNew.setTextColor(Color.parseColor("#080C0D"))
        btnHighPrice.setTextColor(Color.parseColor("#080C0D"))
        btnPopularity.setTextColor(Color.parseColor("#080C0D"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
