/*
 * Hosts the main tabs and a status text. The tabs come from the navigation config: a stored config
 * is parsed at once, while an empty one is fetched through LoginViewModel and the tabs are added
 * when it arrives. Each tab's tag is a FragmentProvider resolved from the item's route, and
 * selecting a tab shows that provider's fragment, creating it only once. MainViewModel's requests
 * start in initData. Each answer appends a line to the status text, except a recommendation, which
 * opens ZbRecommendDialog.
 */
package com.zaltavia.core.main

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.zaltavia.core.main.dialog.ZbRecommendDialog
import com.zaltavia.core.main.mvvm.model.MainApi
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.utils.GsonUtil

/**
 * The main screen: one tab for each page the navigation config names (each page is the fragment
 * of the module provider at its route), and a line for each event MainViewModel reports.
 */
@Route(path = ARouterConstant.ZALTAVIA_MAIN)
class MainActivity : BaseMvvmActivity<ViewDataBinding, MainViewModel>() {

    private lateinit var tabs: TabLayout
    private lateinit var status: TextView
    /** Each tab's page, kept while another tab shows so its loads still find their views. */
    private val pages = HashMap<FragmentProvider, Fragment>()

    override fun onBindLayout() = R.layout.activity_main

    override fun enableToolbar() = false

    override fun onBindViewModel() = MainViewModel::class.java

    /**
     * The view model is built with the application and a new MainApi, which makes its network
     * requests.
     */
    override fun onBindViewModelFactory() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(application, MainApi()) as T
    }

    override fun initView() {
        tabs = findViewById(R.id.tabs)
        status = findViewById(R.id.tv_status)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // TabLayout selects the first tab added, so this listener also shows the first page as
            // soon as tabs arrive.
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.tag as FragmentProvider)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        if (ConfigManager.getConfig_navigation().isEmpty()) {
            // The config arrives with login; after a restart it is fetched again the same way.
            val login = ViewModelProvider(this, LoginModelFactory.getInstance(application)).get(LoginViewModel::class.java)
            // A null navigation answer adds no tabs.
            login.navigationEvent?.observe(this) { addTabs(it?.view.orEmpty()) }
            login.fetchNavigation()
        } else {
            addTabs(GsonUtil.GsonToList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java))
        }
        viewModel.requestUserBaseInfo()
        viewModel.requestVipInfo(TokenManager.getUseID().toString(), 1)
        viewModel.requestUpdateVersion()
        viewModel.requestNewUserPackage()
        viewModel.requestLuckBag()
        viewModel.requestRecommendOneInfo()
    }

    override fun initViewObservable() {
        viewModel.userBaseInfo.observe(this) { report("${it.nickname} · 金币 ${it.coin_balance}") }
        // A line is added only when the server's version text differs from the installed
        // versionName.
        viewModel.updateVersion.observe(this) { if (it.version != packageManager.getPackageInfo(packageName, 0).versionName) report("新版本 ${it.version}：${it.content}") }
        viewModel.vipInfo.observe(this) { report(if (it.is_vip) "会员 ${it.vip_name}" else "未开通会员") }
        // A new-user package is announced only while its received value is 0.
        viewModel.newUserPackage.observe(this) { if (it.received == 0) report("新人红包 ${it.amount} 元") }
        viewModel.luckBag.observe(this) { report("福袋完成 ${it.complete_all}") }
        viewModel.recommendOneInfo.observe(this) { if (it != null) ZbRecommendDialog.show(this, it) }
    }

    private fun addTabs(items: List<NavigationData.Item>) {
        for (item in items) {
            // Items whose route does not resolve to a FragmentProvider are skipped, so there can
            // be fewer tabs than config items.
            val provider = ARouter.getInstance().build(item.path).navigation() as? FragmentProvider ?: continue
            tabs.addTab(tabs.newTab().setText(item.name).setTag(provider))
        }
    }

    private fun show(provider: FragmentProvider) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment in the container is hidden first, including ones the manager restored
        // after recreation that pages does not yet hold. This leaves only one page visible.
        pages.values.forEach { transaction.hide(it) }
        supportFragmentManager.fragments.filter { it.id == R.id.fl_content }.forEach { transaction.hide(it) }
        // A fragment restored under the provider's class name is reused and remembered, instead of
        // a second copy being added.
        val page = pages[provider] ?: supportFragmentManager.findFragmentByTag(provider.javaClass.name)?.also { pages[provider] = it }
        // A new page is added with the provider's class name as its tag, which the lookup above
        // depends on.
        if (page == null) transaction.add(R.id.fl_content, provider.getFragment().also { pages[provider] = it }, provider.javaClass.name) else transaction.show(page)
        transaction.commit()
    }

    private fun report(line: String) {
        // Lines accumulate: after two reports, the text reads "first\nsecond".
        status.text = if (status.text.isEmpty()) line else "${status.text}\n$line"
    }
}
