package com.zaltavia.module_findyr.widget

import android.view.View
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import per.goweii.anylayer.Layer

/**
 * Runs on its own thread: downloads the account's QR code and saves it to the gallery, then, back
 * on the main thread, says so and opens WeChat's scanner.
 */
internal class AttentionOfficialWechatSaveRunnable(
    val clickListener: AttentionOfficialWechatClickListener,
    val view: View,
    val layer: Layer
) : Runnable {
    override fun run() {
        // The download blocks, so this must stay off the main thread. A null bitmap means it
        // failed.
        val bitmap = BitmapUtils.getBitMap(clickListener.imageUrl)
        // The toast, the gallery save and opening the scanner all run on the view's main thread.
        view.post {
            if (bitmap == null) {
                ToastUtil.showToast("二维码保存失败")
            } else {
                BitmapUtils.saveGallery(bitmap, "wechatimg")
                ToastUtil.showToast("二维码已保存相册，扫一扫识别")
                AppOpenUtils.toWeChatScanDirect(clickListener.context)
            }
        }
    }
}
