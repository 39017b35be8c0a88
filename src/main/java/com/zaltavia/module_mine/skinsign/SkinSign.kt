package com.zaltavia.module_mine.skinsign

import android.app.Dialog
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * The head-image dialog: shows the current picture; its button picks a new one (answered to the
 * fragment's onActivityResult with request code 1001), after which the page shows the crop in
 * [getMyImage] and turns [getConfirmButton] into the upload.
 */
object SkinSign {

    /**
     * Only the newest dialog is held. Each showDialog replaces all three fields, so the getters
     * answer for the last one shown.
     */
    private var dialog: Dialog? = null
    private var myImage: ImageView? = null
    private var confirmButton: TextView? = null

    @JvmStatic
    fun showDialog(fragment: Fragment, url: String?) {
        val context = fragment.requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val image = ImageView(context)
        // 240 by 240 pixels, not dp, so the picture's size on screen varies with display density.
        layout.addView(image, LinearLayout.LayoutParams(240, 240))
        Glide.with(context).load(url).into(image)
        val button = TextView(context)
        button.text = "更换头像"
        button.setOnClickListener {
            // Nothing here waits for the pick. The fragment's onActivityResult receives it under
            // 1001.
            fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1001)
        }
        layout.addView(button)
        myImage = image
        confirmButton = button
        dialog = Dialog(context).apply {
            setContentView(layout)
            show()
        }
    }

    @JvmStatic
    fun getDialog(): Dialog? = dialog

    @JvmStatic
    fun getMyImage(): ImageView? = myImage

    @JvmStatic
    fun getConfirmButton(): TextView? = confirmButton
}
