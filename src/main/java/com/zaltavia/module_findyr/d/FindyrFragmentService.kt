package com.zaltavia.module_findyr.d

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_findyr.fragment.Home4Fragment

/**
 * The route path and the description are the two values given in this annotation. Any caller
 * naming the path must match this string exactly.
 */
@Route(path = "/moduleCoreFindyr/FindyrFragment",
        name = "手赚首页"
)
/**
 * init deliberately does nothing, so calling getFragment never depends on init having run
 * first.
 */
class FindyrFragmentService : FragmentProvider {
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        // Each call returns a new Home4Fragment instance, and nothing is cached between calls.
        return Home4Fragment.newInstance()
    }
}
