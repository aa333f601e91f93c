package com.ralvevex.app13550.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops a running refresh and its spinner animation, so a layout that is paused or taken off screen
 * mid-refresh does not keep its progress circle (and the fragment it belongs to) alive.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    @Suppress("DEPRECATION")
    destroyDrawingCache()
    clearAnimation()
}
