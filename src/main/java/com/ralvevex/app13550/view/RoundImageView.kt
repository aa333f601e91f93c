/*
 * Clips an image view's drawing to a rectangle with 4-pixel rounded corners, whose bounds are
 * measured when the view is first drawn.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class RoundImageView @JvmOverloads constructor(
	context: Context? = null,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : ImageView(context, attrs, defStyle)
{
	private val radius = 4f
	
	private var path = Path()
	/**
	 * Lazy, so the width and height are read at the first draw, after layout.
	 */
	private val rect: RectF by lazy { RectF(0f, 0f, width.toFloat(), height.toFloat()) }
	
	// Clips the drawn image to a rounded rectangle
	override fun onDraw(canvas: Canvas) {
		path.addRoundRect(rect, radius, radius, Path.Direction.CW)
		canvas.clipPath(path)
		super.onDraw(canvas)
	}
}
