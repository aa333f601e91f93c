/*
 * Adds top space to the first row of a grid or list, meaning the first spanCount adapter
 * positions.
 */
package com.ralvevex.app13550.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount: Int
        // Grid comes first because GridLayoutManager is a LinearLayoutManager subclass.
        when (parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            }
            is LinearLayoutManager -> {
                spanCount = 1
            }
            else -> {
                // With no layout manager, the !! throws NullPointerException.
                throw IllegalArgumentException("Unsupported layoutManager type: ${parent.layoutManager!!.javaClass.name}")
            }
        }
        // For example, with spanCount 2, positions 0 and 1 get the space.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.bottom = 0
            outRect.top = space
        }
    }
}
