package com.ralvevex.app13550.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * For a horizontal list: the first item gets the space before it and the last item the space after
 * it, so the row starts and ends away from the screen edges. Items in between touch each other
 * unless their layout adds margins.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val start = if (position == 0) space else 0
        val end = if (position == state.itemCount - 1) space else 0
        outRect.left = if (isRtl) end else start
        outRect.right = if (isRtl) start else end
    }
}
