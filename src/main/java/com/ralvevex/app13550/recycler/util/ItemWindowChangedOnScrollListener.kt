/*
 * Reports the range of completely visible item positions each time scrolling stops, but only when
 * that range differs from the last one reported.
 */
package com.ralvevex.app13550.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.Pair

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager, val onItemWindowChanged: (position: Pair<Int/*first-visible*/, Int/*last-visible*/>) -> (Unit))
    : RecyclerView.OnScrollListener() {

    /**
     * Starting at -1 makes the first idle stop report a range, unless no item is completely
     * visible, since the layout manager then returns -1 as well.
     */
    @Volatile
    var previousFirstPosition: Int = -1

    @Volatile
    var previousLastPosition: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val currentFirstCompletelyVisible: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val currentLastCompletelyVisible: Int = layoutManager.findLastCompletelyVisibleItemPosition()

        // Item window changed if first or last completely-visible items positions changed
        if (currentFirstCompletelyVisible != previousFirstPosition || currentLastCompletelyVisible != previousLastPosition) {
            // For example, settling on items 3 to 7 reports (3, 7), and a later stop on the same
            // items reports nothing.
            onItemWindowChanged.invoke(Pair(currentFirstCompletelyVisible, currentLastCompletelyVisible))
            previousFirstPosition = currentFirstCompletelyVisible
            previousLastPosition = currentLastCompletelyVisible
        }
    }
}
