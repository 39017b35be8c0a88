package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.module_findyr.R
import com.zaltavia.module_share.ShareHelper
import per.goweii.anylayer.Layer

/** The WeChat tips dialog's buttons (the layer closes on either): "bind" asks WeChat for the user's authorization. */
class WechatTipsClickListener(private val activity: FragmentActivity, private val umAuthListener: UMAuthListener) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        // The authorization result arrives on umAuthListener. The other button does nothing here.
        if (view.id == R.id.btnBind) ShareHelper.authorize(activity, SHARE_MEDIA.WEIXIN, umAuthListener)
    }
}
