/*
 * Calls the listener on each scroll event after which the end of a LinearLayoutManager list is
 * visible.
 */
package com.ralvevex.app13550.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager, private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    val visibleItemCount = layoutManager.childCount
    val totalItemCount = layoutManager.itemCount
    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

    // First visible position plus attached children reaching itemCount means the end is shown; for
    // example, first 7, 3 children and 10 items give 10 >= 10.
    if (pastVisibleItems + visibleItemCount >= totalItemCount) {
      listener.onScrolled()
    }
  }

  interface BottomScrolledListener {
    fun onScrolled()
  }
}
