/*
 * Violet variant of the unavailable feed card. It takes only a Context, so it is built in code
 * rather than inflated from XML, and it sets full-width, content-height LinearLayout params on
 * itself.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedUnavailableView

class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    init {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout
}
