/*
 * Fills the view's bounds with a single triangle and recomputes its outline from the current width
 * and height on every draw.
 */
package com.zaltavia.module_mine.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** A tile drawn as a triangle pointing up (the market home page's lucky-bag tile). */
class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF6A2B.toInt() }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is reset on each draw so that old outlines do not pile up. For example, at
        // 100×80 the three points are (50,0), (100,80) and (0,80).
        path.reset()
        path.moveTo(width / 2f, 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
