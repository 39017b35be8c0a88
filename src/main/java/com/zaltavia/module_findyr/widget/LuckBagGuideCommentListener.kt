package com.zaltavia.module_findyr.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/** "Go and comment" opens this app's page in the phone's app market; the close button only closes. */
class LuckBagGuideCommentListener(val context: Context) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        if (view.id == R.id.tv_go_comment) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            // NEW_TASK lets a context that is not an activity start the market.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        }
    }
}
