package com.ralvevex.app13550.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout
import timber.log.Timber

/**
 * A DrawerLayout whose open and close animation can be given a fixed duration
 * (setAnimationDuration), for drawers whose content animates along with the slide. Without a set
 * duration (or after resetAnimationDuration) the drawer moves at DrawerLayout's own speed.
 *
 * DrawerLayout animates through the ViewDragHelpers of its two edges, which scroll with an
 * OverScroller; each helper gets a scroller that applies the chosen duration to every settle.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * 0 keeps the duration DrawerLayout computes for each movement.
     */
    private var animationDuration = DEFAULT_DURATION

    init {
        installScroller(DRAGGER_LEFT_FIELD)
        installScroller(DRAGGER_RIGHT_FIELD)
    }

    fun setAnimationDuration(durationMs: Int) {
        animationDuration = durationMs
    }

    fun resetAnimationDuration() {
        animationDuration = DEFAULT_DURATION
    }

    private fun installScroller(draggerField: String) {
        try {
            val dragger = DrawerLayout::class.java.getDeclaredField(draggerField).run {
                isAccessible = true
                get(this@AnimationSpeedDrawerLayout) as ViewDragHelper
            }
            val scrollerField = ViewDragHelper::class.java.getDeclaredField(SCROLLER_FIELD).apply { isAccessible = true }
            scrollerField.set(dragger, DurationScroller(context))
        } catch (e: ReflectiveOperationException) {
            // The drawer still works, only at its default speed.
            Timber.e(e, "Drawer animation speed can't be changed")
        } catch (e: ClassCastException) {
            Timber.e(e, "Drawer animation speed can't be changed")
        }
    }

    private inner class DurationScroller(context: Context) : OverScroller(context, SETTLE_INTERPOLATOR) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, if (animationDuration > 0) animationDuration else duration)
        }
    }

    // Layout params of the drawer's children, so callers can cast a child's params to this type.

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (p) {
        is DrawerLayout.LayoutParams -> LayoutParams(p)
        is MarginLayoutParams -> LayoutParams(p)
        else -> LayoutParams(p)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean = p is LayoutParams && super.checkLayoutParams(p)

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * A drawer listener with empty callbacks; override only the ones needed.
     */
    abstract class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    companion object {
        private const val DEFAULT_DURATION = 0
        private const val DRAGGER_LEFT_FIELD = "mLeftDragger"
        private const val DRAGGER_RIGHT_FIELD = "mRightDragger"
        private const val SCROLLER_FIELD = "mScroller"

        /**
         * The same deceleration curve ViewDragHelper uses for its settle animations.
         */
        private val SETTLE_INTERPOLATOR = Interpolator { input ->
            val t = input - 1.0f
            t * t * t * t * t + 1.0f
        }
    }
}
