/*
 * Draws a translucent layer over this whole view with one round cutout, centred on another view
 * whose screen position setView converts into this view's coordinates. The hole is rebuilt on
 * every draw from the stored centre and radius. setView reads widths and positions, so both views
 * need to be laid out by then.
 */
package com.seltalia.goldspace.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Dims the screen except a circular hole around a view; swallows touches when hold-up is on. */
class MaskPierceView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Black at alpha 153 of 255, about 60 percent opacity.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(153, 0, 0, 0) }
    /**
     * EVEN_ODD leaves the circle unfilled: the rectangle and circle overlap there, so that area is
     * crossed twice and counts as outside.
     */
    private val path = Path().apply { fillType = Path.FillType.EVEN_ODD }
    private var holdUpTouch = false
    private var centerX = 0f
    private var centerY = 0f
    private var holeRadius = 0f

    fun setHoldUpTouch(holdUp: Boolean) {
        holdUpTouch = holdUp
    }

    /** A radius of 0 or less makes the hole the view's half size plus [padding]. */
    fun setView(view: View, padding: Float, radius: Int = -1) {
        val target = IntArray(2)
        val own = IntArray(2)
        view.getLocationOnScreen(target)
        getLocationOnScreen(own)
        // Example: target at screen (100, 300), this view at (0, 50), target 80 by 40 gives centre
        // (140, 270). With the default radius and padding 10, the hole radius is 40 + 10 = 50.
        centerX = target[0] - own[0] + view.width / 2f
        centerY = target[1] - own[1] + view.height / 2f
        holeRadius = if (radius > 0) radius.toFloat() else maxOf(view.width, view.height) / 2f + padding
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addCircle(centerX, centerY, holeRadius, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    /**
     * Returning true consumes every touch so nothing beneath receives it; false lets touches fall
     * through to views below.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = holdUpTouch
}
