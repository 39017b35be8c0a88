package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/** Leaving a reward video: "give up" closes the video's screen; "continue" and the close button go back to it. */
class WatchVideoTipsClickListener(val activity: FragmentActivity) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        // Finishing the activity closes the video's screen. Any other button only dismisses the
        // layer.
        if (view.id == R.id.btn_giveup) activity.finish()
    }
}
