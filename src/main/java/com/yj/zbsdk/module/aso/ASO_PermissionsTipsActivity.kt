/*
 * Plays a scripted guide that shows the user how to switch on a usage-access permission for this
 * app, and then exits. initViews fills in the app icon and name and starts an auto-scroll. When
 * the scroll ends, a chain of messages on a main-thread Handler drives each step: the tips box
 * appears, the details panel slides in, a finger image does a press, then the finger hides, the
 * switch turns on and a toast appears, and finally the activity exits. Each step posts the next
 * one with a delay or from an animation end, so the steps always run in that order. onDestroy
 * drops any pending step.
 */
package com.yj.zbsdk.module.aso

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.yj.zbsdk.image.ScreenUtils2 as ScreenUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.AppExitUtil
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.image.FingerAnimHelper
import com.yj.zbsdk.image.PackageInfoUtils
import com.yj.zbsdk.view.CustomScrollView

class ASO_PermissionsTipsActivity : BaseActivity() {

    /**
     * Message codes for the four steps, which the handler runs in order from 1 to 4.
     */
    private val msgBoxTips = 1
    private val msgDetails = 2
    private val msgFingerHide = 3
    private val msgFinish = 4
    /**
     * Attached to imgFinger in initViews, started again in every onResume, and released in
     * onDestroy.
     */
    private val fingerAnimator = FingerAnimHelper()

    override fun getLayoutId(): Int {
        return R.layout.zb_aso_activity_permissions_tips
    }

    /**
     * Both icon views get the same app icon, and both name views get the same app name.
     */
    override fun initViews() {
        val imgFinger: ImageView = findViewById(R.id.imgFinger)
        fingerAnimator.attach(imgFinger)

        findViewById<ImageView>(R.id.imgAppIcon).setImageBitmap(PackageInfoUtils.getAppIcon())
        findViewById<ImageView>(R.id.imgAppIcon1).setImageBitmap(PackageInfoUtils.getAppIcon())

        findViewById<TextView>(R.id.tvAppName).setText(PackageInfoUtils.getAppName())
        findViewById<TextView>(R.id.tvAppName1).setText(PackageInfoUtils.getAppName())

        findViewById<CustomScrollView>(R.id.mScrollView).setOnScrollChangeListener(object : CustomScrollView.ScrollChangeListener {
            override fun onScrollStart() {
            }

            override fun onScrollEnd() {
                // The end of the scroll starts the chain. Counting from here, the guide exits
                // after about 500 + 1223 + 500 (slide) + 500 (press) + 300 + 888 = 3911 ms.
                handler.sendEmptyMessageDelayed(msgBoxTips, 500L)
            }
        })

        // The listener is set before this call so that the end of the auto-scroll is always heard.
        findViewById<CustomScrollView>(R.id.mScrollView).startAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        fingerAnimator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        fingerAnimator.release()
        // Clears every pending step so that no delayed message touches views or exits the app
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    // 按顺序推进引导动画的各个步骤
    val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            // Step 1 shows the tips box and queues step 2.
            msgBoxTips -> {
                val boxTips: FrameLayout = findViewById(R.id.boxTips)
                boxTips.visibility = View.VISIBLE
                scheduleDetails()
            }
            msgDetails -> {
                // The slide animation is attached before the panel becomes visible, so the panel
                // first appears at its off-screen start position.
                slideInDetails()
                val details: LinearLayout = findViewById(R.id.viewPermistionDetails)
                details.visibility = View.VISIBLE
            }
            msgFingerHide -> {
                // Step 3 runs 300 ms after the finger press ends. It hides the finger, shows the
                // switch as turned on, and queues the exit.
                findViewById<ImageView>(R.id.imgFinger2).visibility = View.INVISIBLE
                val switchBtn: SwitchCompat = findViewById(R.id.btnSwitch)
                switchBtn.isChecked = true
                ToastHelper.getInstance().show("找到" + PackageInfoUtils.getAppName() + ",开启查看使用权限")
                scheduleFinish()
            }
            msgFinish -> {
                // Exits through AppExitUtil with this activity, and then finishes the activity
                // itself.
                AppExitUtil.exit(this@ASO_PermissionsTipsActivity)
                finish()
            }
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        false
    })

    /**
     * The delay gives the tips box 1223 ms on screen before the details slide in.
     */
    fun scheduleDetails() {
        handler.sendEmptyMessageDelayed(msgDetails, 1223L)
    }

    /**
     * The "on" switch and the toast stay visible for 888 ms before the exit.
     */
    fun scheduleFinish() {
        handler.sendEmptyMessageDelayed(msgFinish, 888L)
    }

    /**
     * Slides the details panel from x = screen width to 0 over 500 ms. On a screen 1080 px wide,
     * it starts 1080 px to the right, just off the edge. Fill-after keeps the panel at its end
     * position. When the slide ends, the press on imgFinger2 starts.
     */
    fun slideInDetails() {
        var getDisplayWidth = ScreenUtils.getScreenWidth()
        var aniDetails: TranslateAnimation = TranslateAnimation(getDisplayWidth.toFloat(), 0F, 0F, 0F)
        aniDetails.setDuration(500)
        aniDetails.setFillEnabled(true)
        aniDetails.setFillAfter(true)
        aniDetails.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                val imgFinger2: ImageView = findViewById(R.id.imgFinger2)
                onclickAnim(imgFinger2)
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        val details: LinearLayout = findViewById(R.id.viewPermistionDetails)
        details.setAnimation(aniDetails)
        aniDetails.startNow()
    }

    /**
     * Shrinks the view to 0.8 on both axes together over 500 ms to mimic a tap. There is no
     * reverse, so the view stays at 0.8 until step 3 hides it.
     */
    fun onclickAnim(view: View) {
        val objectAnimatorx = ObjectAnimator.ofFloat(view, View.SCALE_X, 1F, 0.8F)
        val objectAnimatory = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1F, 0.8F)
        objectAnimatorx.setDuration(500)
        objectAnimatorx.setInterpolator(AccelerateDecelerateInterpolator())
        objectAnimatory.setDuration(500)
        objectAnimatory.setInterpolator(AccelerateDecelerateInterpolator())
        val animatorSet = AnimatorSet()
        animatorSet.play(objectAnimatory).with(objectAnimatorx)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Queues step 3 so that there is a short pause after the press.
                handler.sendEmptyMessageDelayed(msgFingerHide, 300L)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

}
