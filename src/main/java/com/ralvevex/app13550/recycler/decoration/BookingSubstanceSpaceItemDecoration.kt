/*
 * Spaces the items of a list along its direction. The first and last items get an outer edge, and
 * every other side gets half the gap, so two neighbours together make one full gap. Sides follow
 * the orientation and, in horizontal lists, the layout direction.
 */
package com.ralvevex.app13550.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the booking lists (dates, staff, recommended dates): EDGE_DP before the first and
 * after the last item, and BETWEEN_DP between items, along the list's direction.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val edge = dp(context, EDGE_DP)
    /**
     * At density 2, BETWEEN_DP is 16 px, so each item gives 8 px and each gap totals 16 px. An odd
     * pixel count loses one pixel to the division.
     */
    private val halfBetween = dp(context, BETWEEN_DP) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position == 0) edge else halfBetween
        // A single item is both first and last, so it gets the edge on both sides.
        val after = if (position == state.itemCount - 1) edge else halfBetween
        val layoutManager = parent.layoutManager
        val isVertical = layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.VERTICAL
        if (isVertical) {
            outRect.top = before
            outRect.bottom = after
        } else if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // In a right-to-left layout, the first item's edge sits on the right.
            outRect.right = before
            outRect.left = after
        } else {
            outRect.left = before
            outRect.right = after
        }
    }

    companion object {
        private const val EDGE_DP = 16f
        private const val BETWEEN_DP = 8f

        private fun dp(context: Context?, value: Float): Int =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()
    }
}
