/*
 * Shows the user's accepted orders as five tabs, each holding one list page with a different
 * status code, plus a floating appeal button. initViews builds the pages and the custom tab views
 * in the same index order as tabTitles and statusCodes, so index i stands for the same tab
 * everywhere. The page listener recolours tabTitleViews by that index. The fourth tab's red-dot
 * view and the appeal button are handed to HomeMainPresenter before loadRedDot is called. Closing
 * the screen posts a home refresh event.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TabFragmentAdapter
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.TabLayoutUtils
import com.yj.zbsdk.image.ResourceUtils
import com.yj.zbsdk.module.presenter.HomeMainPresenter
import com.yj.zbsdk.view.FloatFrameLayout1

class ZB_MyOrderReceivingActivity : BaseActivity() {
    /**
     * Tab to open first, read from the "index" extra (0 if absent); lazy so the intent is read
     * only when initViews uses it.
     */
    val initialIndex by lazy {
        intent.getIntExtra("index", 0)
    }
    val fragments = ArrayList<Fragment>()
    var iv_tab_red: View? = null
    val tabTitles = listOf("全部", "待提交", "审核中", "未通过", "已完成")
    /**
     * Must stay the same length and order as tabTitles, because initViews pairs them by index i.
     */
    val statusCodes = listOf("-1", "1", "2", "3", "4") // 对应后端status的值
    val presenter by lazy { HomeMainPresenter(this) }
    val tabTitleViews = mutableListOf<TextView>()
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_my_order_receiving
    }

    override fun initData() {
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).apply {
            setName("申诉")
        }
    }

    override fun initViews() {
        // 创建片段
        for (i in tabTitles.indices) {
            fragments.add(ZB_MyOrderReceivingFragment.newInstance(statusCodes[i]))
        }
        val tabFragmentAdapter = ZB_TabFragmentAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<ViewPager>(R.id.viewPager).adapter = tabFragmentAdapter
        // With a limit of 5 and only five pages, every page stays alive once it has been created
        // instead of being torn down on swipe.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = tabTitles.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        // 自定义tab标题视图
        for (i in tabTitles.indices) {
            // The `!!` relies on setupWithViewPager having already created one tab per adapter
            // page, so this loop must run after it.
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.apply {
                setCustomView(R.layout.zb_tab_order_red_dot)
                val tvTitle = customView?.findViewById<TextView>(R.id.tv_tab_title)!!
                // Index 3 is the "未通过" tab; only its red-dot view goes to the presenter.
                if (i == 3) {
                    val ivRed = customView?.findViewById<View>(R.id.iv_tab_red)
                    presenter.redDotView = ivRed
                }
                // Only tab 0 starts blue; onPageSelected recolours the titles when the page
                // changes.
                tvTitle.setTextColor(ResourceUtils.getColor(if (i == 0) R.color.zb_blue else R.color.zb_text))
                tvTitle.text = tabTitles[i]
                tabTitleViews.add(tvTitle)
            }
        }

        // Deferred with post so the indicator is adjusted after this initialisation pass, once the
        // TabLayout has had a chance to lay out its tabs.
        findViewById<TabLayout>(R.id.tabLayout).post {
            TabLayoutUtils.setIndicator(findViewById<TabLayout>(R.id.tabLayout), 10, 10)
        }
        findViewById<ViewPager>(R.id.viewPager).currentItem = initialIndex
        // 设置浮动布局
        presenter.floatLayout = findViewById<FloatFrameLayout1>(R.id.btnAppeal)
        // Called only after both floatLayout and redDotView have been given to the presenter.
        presenter.loadRedDot()
    }

    override fun initListeners() {

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any page change hides the appeal button, then resets every title and highlights the
            // title at position, which lines up with tabTitleViews order.
            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    iv_tab_red?.visibility = View.GONE
                }
                findViewById<FloatFrameLayout1>(R.id.btnAppeal).visibility = View.GONE
                tabTitleViews.forEach {
                    it.setTextColor(ResourceUtils.getColor(R.color.zb_text))
                }
                tabTitleViews[position].setTextColor(ResourceUtils.getColor(R.color.zb_blue))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Hides the button's number badge before opening the appeal screen.
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setOnClickListener {
            findViewById<FloatFrameLayout1>(R.id.btnAppeal).setNumVisible(false)
            ActivityStack.startActivity(ZB_AppealActivity::class.java)
        }
    }

    override fun onDestroy() {
        // Posted with an empty payload before super.onDestroy.
        EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
        super.onDestroy()
    }

}
