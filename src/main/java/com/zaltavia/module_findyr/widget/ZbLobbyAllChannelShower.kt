/*
 * Consumes the load signal from ZbLobbyAllChannelDialog and, when it is true, shows the channel
 * popup anchored to view, using the caller's dismiss listener.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View

import io.reactivex.functions.Consumer

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.AnyLayer

class ZbLobbyAllChannelShower(
    val dialog: ZbLobbyAllChannelDialog,
    val view: View,
    val onDismissListener: per.goweii.anylayer.Layer.OnDismissListener,
    val click: ZbLobbyAllChannelDialog.OnClick?,
) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        // A null value throws on the unwrap, and false shows nothing.
        if (t!!){
            AnyLayer.popup(view).contentView(R.layout.findyr_dialog_all_channel).cancelableOnTouchOutside(true).backgroundBlurPercent(0.05f)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onDismissListener(onDismissListener)
                .bindData(ZbLobbyAllChannelLayerListener(this))
                .show()

        }
    }


}
