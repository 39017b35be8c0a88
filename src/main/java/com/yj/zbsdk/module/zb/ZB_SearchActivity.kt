/*
 * Runs a task search screen: the user types or taps a saved keyword, and the results load page by
 * page into a pull-to-refresh list. performSearch records the keyword in a search history kept as
 * a JSON array string in LocalStorage, redraws the history chips with initData, then calls
 * autoRefresh. That call reaches onRefresh, which loads page 1. onLoadMore then fetches later
 * pages. Both loaders share the mutable page and keyword fields, so a new search has to go through
 * a refresh before any load-more.
 */
package com.yj.zbsdk.module.zb

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.core.utils.LogUtil as LogUtils2
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.image.LocalStorage
import com.yj.zbsdk.image.ResourceUtils
import com.yj.zbsdk.data.ZbTaskInfo
import kotlinx.android.synthetic.main.zb_activity_search.*
import org.json.JSONArray

class ZB_SearchActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    val cache by lazy { LocalStorage.from(this) }
    /**
     * Defaults to 0 when the extra is missing. A value of 1 makes onRefresh show the no-data view
     * without requesting anything.
     */
    val objType by lazy { intent.getIntExtra("obj", 0) }
    /**
     * Read once from the cache key named after this class. A missing or empty string gives an
     * empty list. performSearch writes the same key and btnDel removes it.
     */
    val history: MutableList<String> by lazy {
        ArrayList<String>().apply {
            val string = cache.getString(ZB_SearchActivity::class.java.canonicalName)
            if (!TextUtils.isEmpty(string)) {
                val jsonArray = JSONArray(string)
                for (index in 0 until jsonArray.length()) {
                    val searchName = jsonArray.getString(index)
                    add(searchName)
                }
            }
        }
    }

    /**
     * Page number the next request will ask for. onRefresh resets it to 1, and each non-null
     * result increments it, so after a refresh the first load-more asks for page 2.
     */
    var page = 1
    var keyword = ""
    /**
     * Starts with an empty list. The item listener object overrides no methods.
     */
    val adapter by lazy {
        ZB_TaskAllListAdapter(this, ArrayList()).apply {
            setItemListener(object : ZB_TaskAllListAdapter.ItemListener {
            })
        }
    }

    override fun getLayoutId() = R.layout.zb_activity_search
    override fun initData() {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Top and right margins of 15dp space the chips apart. One params instance is shared by
        // every chip.
        layoutParams.setMargins(
            0,
            com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(15f),
            com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(15f),
            0
        )
        // Clears the old chips first, because this runs again after every history change and would
        // otherwise duplicate them.
        flowLayout.removeAllViews()
        for (index in history.indices) {
            val item = TextView(this)
            item.textSize = 14f
            item.setPadding(
                com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(10f),
                com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(8f),
                com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(10f),
                com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(8f)
            )
            item.text = history[index]
            item.maxEms = 10
            item.setSingleLine()
            item.setBackgroundResource(R.drawable.zb_bg_25dp_white)
            item.setTextColor(ResourceUtils.getColor(R.color.zb_black))
            item.layoutParams = layoutParams
            // Tapping a chip searches its text directly and does not reorder or persist the
            // history, unlike performSearch.
            item.setOnClickListener {
                keyword = history[index]
                etSearch.setText(keyword)
                mRefreshLayout.autoRefresh()
            }
            flowLayout.addView(item, layoutParams)
        }
    }

    override fun initListeners() {
        // Load-more then fires only on an explicit pull, not when the list is scrolled to its end.
        mRefreshLayout.setEnableAutoLoadMore(false)
        mRefreshLayout.setOnLoadMoreListener(this as OnLoadMoreListener)
        mRefreshLayout.setOnRefreshListener(this as OnRefreshListener)
        // Wipes both the stored copy and the in-memory list, then redraws an empty chip area.
        btnDel.setOnClickListener {
            cache.remove(ZB_SearchActivity::class.java.canonicalName)
            history.clear()
            initData()
        }
        btnMyBack.setOnClickListener { finish() }
        btnCancel.setOnClickListener {
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only hides the results container. The adapter keeps its old items until the next
                // refresh replaces them.
                if (TextUtils.isEmpty(s)) {
                    mRefreshLayout.visibility = View.GONE
                }
                btnCancel.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })
        // Acts only on ACTION_UP, so one Enter press triggers a single search. Other keys return
        // false and reach the field normally.
        etSearch.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                performSearch()
                true
            } else {
                false
            }
        }
        btnSearch.setOnClickListener {
            performSearch()
        }
    }

    fun performSearch() {
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            ToastHelper.getInstance().show("请输入搜索内容！")
            return
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etSearch.applicationWindowToken, 0) //隐藏键盘

        // An existing entry moves to the front and a new one is appended. For example, with
        // ["a","b"], searching "b" gives ["b","a"], then searching "c" gives ["b","a","c"].
        val firstOrNull: String? = history.firstOrNull {
            it == etSearch.text.toString()
        }
        if (!TextUtils.isEmpty(firstOrNull)) {
            history.remove(firstOrNull!!)
            history.add(0, firstOrNull)
        } else {
            history.add(etSearch.text.toString())
        }
        // The whole list is rewritten each time, so the stored JSON always mirrors the in-memory
        // order.
        val jsonArray = JSONArray()
        for (item in history) {
            jsonArray.put(item)
        }
        cache.putString(ZB_SearchActivity::class.java.canonicalName, jsonArray.toString())
        initData()
        keyword = etSearch.text.toString()
        // keyword is set before autoRefresh because onRefresh reads it to build the request.
        mRefreshLayout.autoRefresh()
    }

    override fun isToolbarVisible() = false

    override fun initViews() {
        mRecyclerView.adapter = adapter
        // Waits 1000 ms on the main looper before focusing the field and forcing the keyboard
        // open.
        Handler(Looper.getMainLooper()).postDelayed({
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED)
        }, 1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Disabled for the whole request so that a second pull cannot send the same page twice. It
        // is re-enabled in the callback whether or not data arrived.
        mRefreshLayout.setEnableLoadMore(false)
        ZbSdk.getInstance().loadZbTaskList(page, keyword, object : ZbSdk.OnLoadedListener {
            override fun onLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.visibility = View.VISIBLE
                if (info == null) {
                    mRefreshLayout.finishLoadMore(false)
                } else {
                    adapter.addData(info.zbTaskInfoData.toMutableList())

                    // Keeps load-more open while pages remain. For example, currentPage 2 of
                    // totalPage 5 allows another pull, and 5 of 5 marks the list as having no more
                    // data.
                    if (info.currentPage < info.totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                mRefreshLayout.setEnableLoadMore(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This branch finishes the refresh at once, shows the empty view, and leaves refresh
        // disabled because nothing re-enables it.
        if (objType == 1) {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.visibility = View.VISIBLE
            mRefreshLayout.finishRefresh()
            ll_no_data.visibility = View.VISIBLE
        } else {
            // Restarting at page 1 and replacing the adapter data makes a refresh discard any
            // earlier pages.
            page = 1
            mRefreshLayout.setEnableRefresh(false)
            LogUtils2.log("onRefresh", "$page ==0.0== $keyword")
            ZbSdk.getInstance().loadZbTaskList(page, keyword, object : ZbSdk.OnLoadedListener {
                override fun onLoaded(info: ZbTaskInfo?) {
                    mRefreshLayout.visibility = View.VISIBLE
                    if (info != null) {
                        //没有数据的时候展示
                        if (info.zbTaskInfoData.isEmpty()) {
                            ll_no_data.visibility = View.VISIBLE
                        } else {
                            ll_no_data.visibility = View.GONE
                        }
                        adapter.setData(info.zbTaskInfoData.toMutableList())
                        // With a single page of results, load-more is closed right away. Otherwise
                        // it stays as the last load-more call left it.
                        if (info.currentPage >= info.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        page++
                    }
                    mRefreshLayout.setEnableRefresh(true)
                    // Re-enabled even when info is null. The 1000 ms argument delays closing the
                    // refresh header.
                    mRefreshLayout.finishRefresh(1000)
                }
            })
        }
    }
}
