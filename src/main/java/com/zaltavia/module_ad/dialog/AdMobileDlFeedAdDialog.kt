/*
 * Shows one native feed ad in a dialog. showAd casts the given ad to its feed form, builds a
 * vertical column of picture, title and description, registers that column with the ad for clicks,
 * and then shows the dialog. Passing an ad that is not a feed ad makes the cast throw.
 */
package com.zaltavia.module_ad.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo
import com.bumptech.glide.Glide

/** A dialog holding one native feed ad drawn from its material (picture, title, text); a tap on it is the ad's click. */
class AdMobileDlFeedAdDialog(context: Context) : Dialog(context) {

    private val container = LinearLayout(context)

    init {
        container.orientation = LinearLayout.VERTICAL
        setContentView(container)
    }

    fun showAd(info: ADSuyiNativeAdInfo) {
        val feed = info as ADSuyiNativeFeedAdInfo
        // Old views are cleared first, so calling showAd again on the same dialog replaces the
        // earlier ad's material instead of stacking it.
        container.removeAllViews()
        val image = ImageView(context)
        container.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        Glide.with(context).load(feed.imageUrl).into(image)
        container.addView(TextView(context).apply { text = feed.title })
        container.addView(TextView(context).apply { text = feed.desc })
        feed.registerViewForInteraction(container, container)
        show()
    }
}
