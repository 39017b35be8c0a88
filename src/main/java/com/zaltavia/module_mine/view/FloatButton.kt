/*
 * Puts one labelled, clickable TextView on top of an activity's content view and removes it again.
 * LuckBagFloatWnd and PublishTaskFloatWnd each wrap a FloatButton with their own screen edge and
 * label. The numbered objects are separate singletons, so each one holds its own button
 * independently of the others. A page calls addToWindow when it shows, may change the button's
 * visibility, and calls destroy when it is done. Each object keeps a reference to its view until
 * destroy or the next add.
 */
package com.zaltavia.module_mine.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltavia.frame.common.manager.ArouterNavigator

/**
 * The home pages' floating buttons (lucky bag, publish task): one labelled button laid over the
 * page's activity at the given edge; each LuckBagNFloatWnd / PublishTaskNFloatWnd holds one.
 */
class FloatButton(private val gravity: Int) {

    /**
     * The one button this instance owns. It is null before add, after destroy, and when add found
     * no activity content view.
     */
    private var view: TextView? = null

    /**
     * The previous button is always cleared first, so calling add twice still leaves only one
     * button. If the context is not an Activity, the method returns right after that clear and
     * nothing is shown.
     */
    fun add(context: Context, label: String, onClick: () -> Unit) {
        destroy()
        val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val button = TextView(context)
        button.text = label
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.parseColor("#E64A19"))
        // These values are raw pixels, because setPadding takes pixels.
        button.setPadding(24, 16, 24, 16)
        button.setOnClickListener { onClick() }
        // The constructor's gravity places the button: END|CENTER_VERTICAL for the lucky bag and
        // END|BOTTOM for publish task. WRAP_CONTENT keeps the button the size of its label.
        content.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        view = button
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. It does nothing while no button is shown.
     */
    fun setVisible(visibility: Int) {
        view?.visibility = visibility
    }

    /**
     * Detaches the button from whatever parent it has and drops the reference. Calling it again
     * when there is no button does nothing.
     */
    fun destroy() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}

/** A page's lucky-bag float: 福袋, or 福袋已领 when today's bag is complete; opens the lucky-bag page. */
open class LuckBagFloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    /**
     * Any completeAll other than 1, such as 0, shows the plain label. The click navigates to the
     * same route whichever label is shown.
     */
    fun addToWindow(context: Context, completeAll: Int) = button.add(context, if (completeAll == 1) "福袋已领" else "福袋") {
        ArouterNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity2")
    }

    fun destroy() = button.destroy()
}

/** A page's publish-task float; each page names its own click listener type. */
open class PublishTaskFloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    /**
     * This is protected, so only the numbered objects, each with its own listener type, can add a
     * button. The label is fixed.
     */
    protected fun add(context: Context, onClick: () -> Unit) = button.add(context, "发布任务", onClick)

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

/**
 * The nine lucky-bag objects behave identically, but each is its own singleton with its own
 * button. Pages that use different numbers therefore do not remove each other's float.
 */
object LuckBag1FloatWnd : LuckBagFloatWnd()

object LuckBag2FloatWnd : LuckBagFloatWnd()

object LuckBag3FloatWnd : LuckBagFloatWnd()

object LuckBag4FloatWnd : LuckBagFloatWnd()

object LuckBag5FloatWnd : LuckBagFloatWnd()

object LuckBag6FloatWnd : LuckBagFloatWnd()

object LuckBag7FloatWnd : LuckBagFloatWnd()

object LuckBag8FloatWnd : LuckBagFloatWnd()

object LuckBag9FloatWnd : LuckBagFloatWnd()

/**
 * Each numbered publish-task object declares its own ClickListener interface, so a listener
 * written for one object is not accepted by another. addToWindow only turns that listener into the
 * lambda that add expects.
 */
object PublishTask1FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask2FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask3FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask4FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask5FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask6FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask7FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask8FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}

object PublishTask9FloatWnd : PublishTaskFloatWnd() {
    interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) = add(context) { listener.click() }
}
