/*
 * Linear layout manager whose horizontal scrolling can be switched off through isScrollEnabled.
 * Vertical scrolling is left to the base class.
 */
package com.ralvevex.app13550.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    var isScrollEnabled = true

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()
}
