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

    private var view: TextView? = null

    fun add(context: Context, label: String, onClick: () -> Unit) {
        destroy()
        val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val button = TextView(context)
        button.text = label
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.parseColor("#E64A19"))
        button.setPadding(24, 16, 24, 16)
        button.setOnClickListener { onClick() }
        content.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        view = button
    }

    fun setVisible(visibility: Int) {
        view?.visibility = visibility
    }

    fun destroy() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    companion object {
        /** The lucky-bag float: 福袋, or 福袋已领 when today's bag is complete; opens the lucky-bag page. */
        fun luckBag(button: FloatButton, context: Context, completeAll: Int) {
            button.add(context, if (completeAll == 1) "福袋已领" else "福袋") {
                ArouterNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity2")
            }
        }
    }
}

object LuckBag8FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag9FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object PublishTask8FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask9FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object LuckBag1FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag2FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag3FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag4FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag5FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag6FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object LuckBag7FloatWnd {
    private val button = FloatButton(Gravity.END or Gravity.CENTER_VERTICAL)

    fun addToWindow(context: Context, completeAll: Int) = FloatButton.luckBag(button, context, completeAll)

    fun destroy() = button.destroy()
}

object PublishTask1FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask2FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask3FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask4FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask5FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask6FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}

object PublishTask7FloatWnd {
    interface ClickListener {
        fun click()
    }

    private val button = FloatButton(Gravity.END or Gravity.BOTTOM)

    fun addToWindow(context: Context, listener: ClickListener) = button.add(context, "发布任务") { listener.click() }

    fun setVisible(visibility: Int) = button.setVisible(visibility)

    fun destroy() = button.destroy()
}
