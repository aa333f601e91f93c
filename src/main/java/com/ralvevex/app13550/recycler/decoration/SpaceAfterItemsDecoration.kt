/*
 * Adds bottom space to items in the last row of a grid or list, leaving their other sides alone.
 * Any other layout manager throws.
 */
package com.ralvevex.app13550.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var spanCount = 0
        val layoutManager = parent.layoutManager
        // Grid is checked first because GridLayoutManager extends LinearLayoutManager.
        if (layoutManager is GridLayoutManager) {
            spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        } else if (layoutManager is LinearLayoutManager) {
            spanCount = 1
        } else {
            throw IllegalArgumentException("Unsupported layoutManager type: " + parent.layoutManager?.javaClass?.name)
        }
        // With 7 items and 3 spans the remainder is 1, so only position 6 gets space. With 6 items
        // the remainder is 0, so positions 3 to 5 get it.
        val columnsLastRowItemCount = state.itemCount % spanCount
        val bottomRowItemCount = (if (columnsLastRowItemCount != 0) columnsLastRowItemCount else spanCount)
        if (parent.getChildAdapterPosition(view) >= (state.itemCount - bottomRowItemCount)) {
            // The top offset is cleared only for these items, and other items are not touched.
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
