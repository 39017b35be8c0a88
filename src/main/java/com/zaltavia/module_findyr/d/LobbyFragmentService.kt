/*
 * Registers an ARouter route that supplies the crowdsourcing lobby fragment through
 * FragmentProvider.
 */
package com.zaltavia.module_findyr.d

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_findyr.fragment.ZbLobbyFragment

@Route(path = "/moduleCoreFindyr/lobbyFragment",
        name = "众包大厅-营销"
)
class LobbyFragmentService : FragmentProvider {
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        // Each call builds a new fragment and caches nothing, so the caller owns the instance it
        // receives.
        return ZbLobbyFragment.newInstance()
    }
}
