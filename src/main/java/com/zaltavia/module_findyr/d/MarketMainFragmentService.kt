package com.zaltavia.module_findyr.d

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.d.a.d_2
import com.zaltavia.module_common.e.ModuleFragmentProvider
import com.zaltavia.module_findyr.fragment.ZbMainNewFragment

/**
 * The path says ZbMainMarketFragment, but the class created is ZbMainNewFragment. Keep the route
 * string as it stands.
 */
@d_2(a = "/moduleCoreFindyr/ZbMainMarketFragment",
        c = "众包首页_营销"
)
/**
 * init has no work to do, so createFragment can be called without it.
 */
class MarketMainFragmentService : ModuleFragmentProvider {
    override fun init(context: Context) {

    }

    override fun createFragment(): Fragment {
        // A new ZbMainNewFragment is created each time. Nothing is reused across calls.
        return ZbMainNewFragment.newInstance()
    }

}
