package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View

import io.reactivex.functions.Consumer

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.d_2

/**
 * Consumer of the load signal. It builds the layer anchored to view.
 */
class ZbLobbyAllChannelShower(
    val dialog: ZbLobbyAllChannelDialog,
    val view: View,
    val onDismissListener: per.goweii.anylayer.g.f,
    val click: ZbLobbyAllChannelDialog.OnClick?,
) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        // Throws if it is given null. A false value shows nothing.
        if (t!!){
            d_2.a(view).a(R.layout.findyr_dialog_all_channel).c(true).b(0.05f)
                .e(Color.parseColor("#33000000"))
                .a(onDismissListener)
                .a(ZbLobbyAllChannelLayerListener(this))
                .au_()

        }
    }


}
