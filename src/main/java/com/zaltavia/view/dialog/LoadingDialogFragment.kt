/*
 * Keeps isShowing in step with the dialog so the owning screen can test it: show() sets it, and
 * dismissDialog() or any other dismissal clears it.
 */
package com.zaltavia.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zaltavia.view.R

/** The "loading" dialog of a fragment screen, kept by the screen and shown while its list loads. */
class LoadingDialogFragment : DialogFragment() {

    var isShowing = false
        private set

    companion object {
        private const val TAG = "LoadingDialogFragment"

        @JvmStatic
        fun newInstance() = LoadingDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Non-cancelable, so back presses and outside taps cannot close the spinner.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    fun show(manager: FragmentManager) {
        isShowing = true
        show(manager, TAG)
    }

    fun dismissDialog() {
        isShowing = false
        // Allowing state loss lets it close after the host has saved its state, where dismiss()
        // would throw.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        isShowing = false
        super.onDismiss(dialog)
    }
}
