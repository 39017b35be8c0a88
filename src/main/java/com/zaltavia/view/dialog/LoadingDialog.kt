package com.zaltavia.view.dialog

import android.app.Dialog
import android.content.Context
import com.zaltavia.view.R

/** The one "loading" dialog shown while a call or an ad is under way. */
object LoadingDialog {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context) {
        // Closes any dialog still showing, so at most one exists at a time.
        cancel()
        dialog = Dialog(context).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun cancel() {
        dialog?.dismiss()
        dialog = null
    }
}
