package com.yj.zbsdk.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the SDK's fragments: inflates getLayoutId(), then initViews, initListeners and loadData
 * once the view exists, or at the first resume (the page first shown) when isLazyEnabled;
 * onResumeRefresh on every resume.
 */
abstract class BaseFragment : Fragment() {

    private var loaded = false

    abstract fun getLayoutId(): Int

    protected open val isLazyEnabled: Boolean
        get() = false

    protected open fun initViews() {}

    protected open fun initListeners() {}

    protected open fun loadData() {}

    protected open fun onResumeRefresh() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A lazy fragment skips setup here; its first onResume runs it instead.
        if (!isLazyEnabled) setUp()
    }

    override fun onResume() {
        super.onResume()
        // Runs once per view: non-lazy fragments were already set up in onViewCreated, so only
        // lazy ones reach setUp here.
        if (!loaded) setUp()
        onResumeRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view rebuilt from the back stack is set up again on its next creation or resume.
        loaded = false
    }

    private fun setUp() {
        loaded = true
        initViews()
        initListeners()
        loadData()
    }
}
