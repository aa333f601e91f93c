/*
 * Pager indicator for the magic indicator library that draws a single thumb drawable and slides it
 * horizontally to follow the pager. Scroll and selection callbacks store the page index and
 * fraction, then syncUi turns them into the thumb's start margin. itemsCount must be set by the
 * owner, and while it is zero the thumb never moves.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import kotlin.math.min

class DrawablePagerNavigator(context: Context, thumb: Drawable) : FrameLayout(context), IPagerNavigator {

    private val imageView: ImageView

    var itemsCount = 0

    var position = 0
    private var positionOffset = 0F

    init {
        imageView = ImageView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP)
            setImageDrawable(thumb)
        }
        addView(imageView)
    }

    override fun onAttachToMagicIndicator() {
    }

    override fun onDetachFromMagicIndicator() {
    }

    override fun notifyDataSetChanged() {
        syncUi()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        this.positionOffset = positionOffset
        syncUi()
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        positionOffset = 0F
        syncUi()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The free track, container width minus thumb width, is split into itemsCount - 1 steps, which
     * puts page 0 at the left edge and the last page at the right edge. For example, a width of
     * 300, a thumb of 60 and 5 items give 60px per step.
     */
    private fun tickWidth() = (width - imageView.width) / (itemsCount - 1F)

    fun syncUi() {
        if (itemsCount == 0) return

        // On the last page a positive offset is clamped to 0 so the thumb stops at the right edge.
        if (position == itemsCount - 1) {
            positionOffset = min(positionOffset, 0F)
        }
        val tickWidth = tickWidth()
        // For position 2 at offset 0.5 with 60px steps, this gives 120 + 30 = 150.
        val startX = (tickWidth * position + (tickWidth * positionOffset)).toInt()

        val layoutParams = imageView.layoutParams as LayoutParams
        layoutParams.marginStart = startX
        // Reassigning the params makes the ImageView lay out again at the new margin.
        imageView.layoutParams = layoutParams
    }
}
