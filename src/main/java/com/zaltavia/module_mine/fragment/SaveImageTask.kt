/*
 * Background task that loads the configured WeChat QR image from the upload host, saves it to the
 * gallery as coop_wechat_pic, then shows a toast on the main thread.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils

object SaveImageTask :Runnable{
    override fun run() {
        BitmapUtils.saveGallery( BitmapUtils.getBitMap("http://upload.example/" + ConfigManager.wechat_qr_code),"coop_wechat_pic")
        runOnMainThread {
            ToastUtil.showToast("保存成功")
        }
    }

}
