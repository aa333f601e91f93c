/*
 * Draws a divider drawable over every visible child in two strips. One runs below the child across
 * the list's padded width, and the other runs down the child's right edge. The drawable is a
 * default resource or one given by id.
 */
package com.ralvevex.app13550.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R

class GridDividerItemDecoration : RecyclerView.ItemDecoration {

    /**
     * The intrinsic height sets the thickness of the bottom strip, and the intrinsic width sets
     * the thickness of the side strip.
     */
    private val mDivider: Drawable

    constructor(context: Context) {
        mDivider = context.resources.getDrawable(R.drawable.simple_recycler_divider)
    }

    constructor(context: Context, drawableId: Int) {
        mDivider = context.resources.getDrawable(drawableId)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // onDrawOver paints after the children, so the strips sit on top of them.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The strip starts just below the child's bottom margin.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)

            // leftDivider comes back to child.right, so the side strip spans from child.right to
            // child.right plus the intrinsic width.
            val rightDivider = child.right + mDivider.intrinsicWidth
            val leftDivider = rightDivider - mDivider.intrinsicWidth

            //set right child divider
            val top2 = child.top + params.topMargin
            // The side strip runs from the child's top plus its top margin down to its bottom plus
            // its bottom margin.
            val bottom2 = child.bottom + params.bottomMargin

            mDivider.setBounds(leftDivider, top2, rightDivider, bottom2)
            mDivider.draw(canvas)
        }
    }
}
