/*
 * Fills the view with a solid shape whose far edge curves inward by a fraction of the width, and
 * that curve flattens as offset nears 1. Setting offset triggers a redraw. onDraw rebuilds one
 * reused Path on every frame from the chosen bend coefficients, and mirrors it in right-to-left
 * layouts.
 */
package com.ralvevex.app13550.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app13550.util.extension.android.isRtl

class WaveBackgroundView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    /** 0 - the wave is fully bent, 1 - the shape fills the whole view */
    var offset = 0f
        set (value) {
            field = value
            invalidate()
        }

    /**
     * Changing this doesn't invalidate the view, so it only shows up on the next draw.
     */
    var bendDirection = BendDirection.END

    /**
     * Overridden so the color fills the drawn shape rather than a view background.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()

        if (isRtl()) {
            // Mirrors around the center, so the curve lands on the opposite side in right-to-left
            // layouts.
            canvas.scale(-1f, 1f, w/2, h/2)
        }

        // cutoffFunction returns 0 below 0.9, so shiftK stays 1 until then; offset 0.95 gives
        // shiftK 0.5, and offset 1 gives a straight edge.
        val shiftK = 1 - cutoffFunction(offset)
        val coefficients = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS
        val path = path
        path.run {
            reset()
            moveTo(0f, 0f)
            // With END, shiftK 1 and a 100px-wide view, the edge runs from x 100 at the top to x
            // 67 at the bottom.
            val rightEdgeX = w - coefficients[0] * w * shiftK
            lineTo(rightEdgeX, 0f)
            val wx = w - coefficients[1] * w * shiftK
            val wy = h / 3
            cubicTo(wx, wy, w - coefficients[2] * w * shiftK, wy * 2, w - coefficients[3] * w * shiftK, h)
            lineTo(0f, h)
        }
        canvas.drawPath(this.path, paint)
    }
}
