/*
 * Launcher packs the step list, the step's position, a caption and the first image index into the
 * Intent; initViews unpacks them and pages through that one step's img list.
 */
package com.yj.zbsdk.module

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO

/** One step of a task full-screen: its description and its pictures, from the tapped one. */
class ZB_FullStepsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_pager

    override fun isToolbarVisible() = false

    override fun initViews() {
        @Suppress("UNCHECKED_CAST")
        val steps = intent.getSerializableExtra("steps") as? ArrayList<TaskStepsDTO> ?: ArrayList()
        // getOrNull turns an out-of-range pos into null, which leads to an empty pager below.
        val step = steps.getOrNull(intent.getIntExtra("pos", 0))
        findViewById<TextView>(R.id.zb_pager_desc).text = intent.getStringExtra("desc") ?: ""
        val pager = findViewById<ViewPager>(R.id.zb_pager)
        // A step without pictures (img null) also shows an empty pager.
        pager.adapter = ZB_ImageViewerAdapter(this, step?.img ?: emptyList())
        pager.currentItem = intent.getIntExtra("index", 0)
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, steps: MutableList<TaskStepsDTO>, pos: Int, desc: String, imgIndex: Int) {
            // The list is copied into an ArrayList because putExtra needs a Serializable;
            // TaskStepsDTO is Serializable itself.
            context.startActivity(Intent(context, ZB_FullStepsActivity::class.java)
                .putExtra("steps", ArrayList(steps)).putExtra("pos", pos)
                .putExtra("desc", desc).putExtra("index", imgIndex)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
