/*
 * Calls the listener on each scroll event where the last visible position plus the attached child
 * count reaches the item count.
 */
package com.ralvevex.app13550.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager, private val listener: TopScrolledListener) :
  RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    val visibleItemCount = layoutManager.childCount
    val totalItemCount = layoutManager.itemCount
    val pastVisibleItems = layoutManager.findLastVisibleItemPosition()

    // For example, last visible 7 with 3 children and 10 items gives 10 >= 10, so it fires.
    if (pastVisibleItems + visibleItemCount >= totalItemCount) {
      listener.onScrolled()
    }
  }

  interface TopScrolledListener {
    fun onScrolled()
  }
}
