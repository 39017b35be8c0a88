/*
 * Shows a consent dialog that the user can leave only by agreeing, which needs the checkbox ticked
 * and then calls the caller's PrivacyListener, or by disagreeing, which exits the whole app
 * through ActivityManager2. The two document links open a web page through JumpPer, with a title
 * argument chosen by GlobalDataCore.isExamination. Each accepted agreement writes the current time
 * to the preference behind privacy_yes, and that stored time also throttles repeated taps on the
 * agree button.
 */
package com.zaltavia.core.main.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.config.ConfigKey
import com.zaltavia.frame.common.extensions.PreferenceDelegate
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.manager.GlobalDataCore
import com.zaltavia.frame.common.router.JumpPer
import com.zaltavia.frame.common.router.RouterHubs
import com.zaltavia.utils.AtyUtils

object PrivacyDialog {

    fun show(context: Context, listener: PrivacyListener) {
        // Persisted value stored under the "privacy_yes" key
        var privacy_yes by PreferenceDelegate({ "privacy_yes" }, Long::class.javaObjectType, 0L)
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val tvPrivacy = inflater.findViewById<TextView>(R.id.tv_privacy)
        val tvUserAgreement = inflater.findViewById<TextView>(R.id.tv_user_agreement)
        val tvAgree = inflater.findViewById<TextView>(R.id.tv_agree)
        val tvDisagree = inflater.findViewById<TextView>(R.id.tv_disagree)
        val cb = inflater.findViewById<CheckBox>(R.id.cb)
        tvUserAgreement.setOnClickListener(PrivacyUserAgreementClickListener)
        tvPrivacy.setOnClickListener(PrivacyPolicyClickListener)
        tvAgree.setOnClickListener {
            // An unticked checkbox only shows a toast and leaves the dialog open; nothing is
            // stored and the listener is not called.
            if (!cb.isChecked) {
                AtyUtils.showShort("请详细阅读并同意后继续", false)
                return@setOnClickListener
            }

            // Taps within 500 ms of the stored agreement time are ignored. For example, a stored
            // 10 000 with a current time of 10 300 gives 300 < 500, so agree() is not called twice
            // for a double tap. A stored 0 never blocks, because the difference is the full clock
            // value.
            if (System.currentTimeMillis() - privacy_yes < 500L) {
                return@setOnClickListener
            }
            cb.isChecked = true
            // The time is stored before agree() runs, so any later tap is already throttled by the
            // check above.
            privacy_yes = System.currentTimeMillis()
            listener.agree()
            alertDialog.dismiss()
        }
        tvDisagree.setOnClickListener(ExitClickListener)
        alertDialog.setCanceledOnTouchOutside(false)
        // Neither the back press nor an outside touch closes the dialog, so the user must pick
        // agree or disagree.
        alertDialog.setCancelable(false)
        alertDialog.setView(inflater)
        val window = alertDialog.window
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }

    interface PrivacyListener {
        fun agree()
    }

    /**
     * Opens the user agreement page; the two branches differ only in the title argument.
     */
    private object PrivacyUserAgreementClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            if (GlobalDataCore.isExamination) {
                JumpPer.jumpOtherWeb(
                    RouterHubs.APP_OTHER_WEB,
                    ConfigKey.APP_USER_AGREEMENT,
                    "YYwx00584"
                )
            } else {
                JumpPer.jumpOtherWeb(
                    RouterHubs.APP_OTHER_WEB,
                    ConfigKey.APP_USER_AGREEMENT,
                    "用户协议"
                )
            }
        }
    }

    /**
     * Opens the privacy page in the same way as the agreement link, with the same flag choosing
     * the title argument.
     */
    private object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            if (GlobalDataCore.isExamination) {
                JumpPer.jumpOtherWeb(
                    RouterHubs.APP_OTHER_WEB,
                    ConfigKey.APP_PRIVACY_AGREEMENT, "YYwx00585"
                )
            } else {
                JumpPer.jumpOtherWeb(
                    RouterHubs.APP_OTHER_WEB,
                    ConfigKey.APP_PRIVACY_AGREEMENT, "隐私协议"
                )
            }
        }
    }

    /**
     * Disagreeing ends the whole app rather than only closing the dialog.
     */
    private object ExitClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            ActivityManager2.getInstance().exitApp()
        }
    }
}
