package com.zaltavia.module_findyr.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/** The task tips' buttons: the tutorial video opens the url, "start" goes on to the task; each closes the tips. */
class TaskTips3ClickListener(val url: String, val context: Context, val onClick: TaskTips3Dialog.OnClick) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        when (view.id) {
            R.id.btnVideo -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets a context that is not an activity start the viewer for the url.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Only forwards the tap; the layer closes the tips itself.
            R.id.btnStart -> onClick.onclick()
        }
    }
}
