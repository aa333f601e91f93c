/*
 * Spaces items in a grid of gridSize columns. Items in the first row get top spacing of
 * sizeGridSpacingTopBottom, and later rows get sizeGridSpacingInside. The column, found from the
 * adapter position modulo gridSize, decides the left and right offsets, so the outer columns take
 * the side padding and the inner gaps are shared out. Only the last two adapter positions get
 * bottom spacing.
 */
package com.ralvevex.app13550.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int, //padding left/right
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var leftOffset = 0
        var rightOffset = 0
        // Example: width 1000, gridSize 2 and inner spacing 20 give singleColumnWidth (1000-20)/2
        // = 490 and leftOffset 1000/2-490 = 10. Column 0 gets right 10 and column 1 gets left 10,
        // which adds up to a gap of 20.
        val singleColumnWidth = ((parent.width.toFloat() - sizeGridSpacingInside.toFloat() * (gridSize - 1)) / gridSize).toInt()
        leftOffset = parent.width / gridSize - singleColumnWidth
        rightOffset = leftOffset

        val params = view.layoutParams as RecyclerView.LayoutParams
        // An adapter position taken from the layout params. The bottom check below uses
        // getChildAdapterPosition instead.
        val childViewPosition = params.viewAdapterPosition
        if (childViewPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {// item position
            outRect.top = sizeGridSpacingInside
        }

        // The second column is chosen by its position, so the result does not depend on the order
        // items are measured.
        if (childViewPosition % gridSize == 0) {// item column
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = rightOffset
        } else if ((childViewPosition + 1) % gridSize == 0) {
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = leftOffset
        } else if (childViewPosition % gridSize == 1) {
            outRect.left = sizeGridSpacingInside - leftOffset
            // With gridSize 3, the second column is also one before the last, so both its sides
            // use sizeGridSpacingInside - leftOffset.
            if ((childViewPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - leftOffset
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else if ((childViewPosition + 2) % gridSize == 0) {// item column
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside - leftOffset
        } else {
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside / 2
        }
        val childPosition = parent.getChildAdapterPosition(view)
        // Throws if the RecyclerView has no adapter.
        val adapterCount = parent.adapter!!.itemCount
        // This is the last two positions whatever gridSize is, so it matches the last row only
        // when the grid has two columns.
        if (childPosition == adapterCount - 1 || childPosition == adapterCount - 2) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
