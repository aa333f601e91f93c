package com.ralvevex.app13550.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Dots under a horizontal list, one per item, with the current item's dot highlighted. Long lists
 * show at most MAX_VISIBLE_DOTS dots: the window follows the selected item and the dots at its ends
 * shrink, hinting that more items follow.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotRadius = DOT_RADIUS_DP * density
    private val dotSpacing = DOT_SPACING_DP * density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED_COLOR }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UNSELECTED_COLOR }

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = onItemsChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onItemsChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onItemsChanged()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        unregisterObserver()
        this.recyclerView = recyclerView
        registerObserver()
        selectedPosition = 0
        requestLayout()
        invalidate()
    }

    /**
     * A position of RecyclerView.NO_POSITION (no item fully visible) keeps the current dot.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        selectedPosition = position
        invalidate()
    }

    fun resetState() {
        selectedPosition = 0
        invalidate()
    }

    private fun onItemsChanged() {
        selectedPosition = min(selectedPosition, max(itemCount() - 1, 0))
        requestLayout()
        invalidate()
    }

    private fun itemCount(): Int = recyclerView?.adapter?.itemCount ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = min(itemCount(), MAX_VISIBLE_DOTS)
        val desiredWidth = (dots * 2 * dotRadius + max(dots - 1, 0) * dotSpacing).toInt() + paddingLeft + paddingRight
        val desiredHeight = (2 * dotRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemCount()
        // A single item needs no indicator.
        if (count <= 1) return
        val visible = min(count, MAX_VISIBLE_DOTS)
        // The window of shown positions keeps the selected one in the middle where possible.
        val first = (selectedPosition - visible / 2).coerceIn(0, count - visible)
        val totalWidth = visible * 2 * dotRadius + (visible - 1) * dotSpacing
        var cx = (width - totalWidth) / 2f + dotRadius
        val cy = height / 2f
        for (position in first until first + visible) {
            val paint = if (position == selectedPosition) selectedPaint else unselectedPaint
            canvas.drawCircle(cx, cy, radiusFor(position, first, visible, count), paint)
            cx += 2 * dotRadius + dotSpacing
        }
    }

    /**
     * Dots at an end of the window shrink when more items lie beyond that end.
     */
    private fun radiusFor(position: Int, first: Int, visible: Int, count: Int): Float {
        val last = first + visible - 1
        val shrinkStart = first > 0 && abs(position - first) == 0
        val shrinkEnd = last < count - 1 && abs(last - position) == 0
        return if ((shrinkStart || shrinkEnd) && position != selectedPosition) dotRadius * EDGE_DOT_SCALE else dotRadius
    }

    override fun onDetachedFromWindow() {
        unregisterObserver()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerObserver()
        onItemsChanged()
    }

    /**
     * The adapter throws when an observer is registered twice or removed while absent, so the
     * registration is tracked.
     */
    private fun registerObserver() {
        val adapter = recyclerView?.adapter ?: return
        if (observedAdapter !== adapter) {
            unregisterObserver()
            adapter.registerAdapterDataObserver(adapterObserver)
            observedAdapter = adapter
        }
    }

    private fun unregisterObserver() {
        observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
        observedAdapter = null
    }

    companion object {
        private const val MAX_VISIBLE_DOTS = 5
        private const val DOT_RADIUS_DP = 3f
        private const val DOT_SPACING_DP = 6f
        private const val EDGE_DOT_SCALE = 0.6f
        private val SELECTED_COLOR = Color.parseColor("#4A4A4A")
        private val UNSELECTED_COLOR = Color.parseColor("#C8C8C8")
    }
}
