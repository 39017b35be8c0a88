/*
 * Turns a content string into a bitmap with ImageUtils and passes it to ImageUtils.save on a new
 * thread while a waiting dialog shows. The task then dismisses that dialog on the UI thread.
 */
package com.yj.zbsdk.image

import android.app.Activity
import android.content.Context
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.utils.LogUtil

object ImageSaver {

    fun saveImage(context: Context, content: String?) {
        val dialog = WaitingDialog(context).setMessage("保存中").show()
        val task = SaveImageTask(content, context, dialog)
        Thread(task).start()
    }

    class SaveImageTask(private val content: String?, private val context: Context, private val dialog: WaitingDialog) : Runnable {
        override fun run() {
            LogUtil.log("saveImg--->","${content}<---")
            ImageUtils.save(ImageUtils.toBitmap(content), "${System.currentTimeMillis()}wechatQRcode")
            (context as Activity).runOnUiThread {
                dialog.dismiss()
            }
        }
    }

}
