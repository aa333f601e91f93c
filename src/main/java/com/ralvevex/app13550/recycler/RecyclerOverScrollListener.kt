/*
 * Invokes a callback on each scroll event after which the last adapter item is visible, for linear
 * and staggered grid layout managers.
 */
package com.ralvevex.app13550.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val onOverScrollListener: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = getLastVisiblePosition(layoutManager)
        // With 10 items the callback fires once position 9 is visible; with an empty list, -1 >=
        // -1 also fires.
        if (lastVisibleItem >= totalItemCount - 1) {
            onOverScrollListener.invoke()
        }
    }

    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Each span reports its own last visible position, so the largest is the last
                // visible item overall; for example, [8, 9] gives 9.
                val lastVisibleItemPositions =
                    layoutManager.findLastVisibleItemPositions(null)
                lastVisibleItemPositions.max()!!
            }
            else -> {
                throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got ${layoutManager.javaClass.simpleName}")
            }
        }
    }
}
