/*
 * Shows a static guide page from the shared earning layout, with the title and description taken
 * from string resources. SkinEarnWay1Fragment binds the very same layout and strings, so the two
 * pages show identical text unless one of them is changed.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.module_mine.R

/** Skin earning guide 2 (赚钱攻略2): how coins are earned in the app. */
class SkinEarnWay2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_skin_earn_way, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).setText(R.string.skin_earn_way_title)
        view.findViewById<TextView>(R.id.tv_desc).setText(R.string.skin_earn_way_desc)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinEarnWay2Fragment {
            return SkinEarnWay2Fragment()
        }
    }
}
