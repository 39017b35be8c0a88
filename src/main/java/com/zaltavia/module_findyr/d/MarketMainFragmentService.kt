package com.zaltavia.module_findyr.d

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_findyr.fragment.ZbMainFragment

/**
 * The path says ZbMainMarketFragment, but the class created is ZbMainFragment. Keep the route
 * string as it stands.
 */
@Route(path = "/moduleCoreFindyr/ZbMainMarketFragment",
        name = "众包首页_营销"
)
/**
 * init has no work to do, so getFragment can be called without it.
 */
class MarketMainFragmentService : FragmentProvider {
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        // A new ZbMainNewFragment is created each time. Nothing is reused across calls.
        return ZbMainFragment.newInstance()
    }

}
