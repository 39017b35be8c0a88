/*
 * Opens a ViewPager on the image list from the Intent, with a caption above, and jumps to the
 * requested page.
 */
package com.yj.zbsdk.module

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseActivity

/** Full-screen pictures: extras data (paths), index (the one shown first), step_desc. */
class ImageViewerActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_pager

    override fun isToolbarVisible() = false

    override fun initViews() {
        @Suppress("UNCHECKED_CAST")
        val images = (intent.getSerializableExtra("data") as? ArrayList<String>) ?: ArrayList()
        findViewById<TextView>(R.id.zb_pager_desc).text = intent.getStringExtra("step_desc") ?: ""
        val pager = findViewById<ViewPager>(R.id.zb_pager)
        pager.adapter = ZB_ImageViewerAdapter(this, images)
        // This is set after the adapter, so the page exists to jump to; index defaults to 0.
        pager.currentItem = intent.getIntExtra("index", 0)
    }
}
