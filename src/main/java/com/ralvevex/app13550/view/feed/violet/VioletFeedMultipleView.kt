/*
 * Supplies the violet-styled layout resource to the inherited multi-item feed card; all other
 * behaviour comes from BaseFeedMultipleView and its constructor chain.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedMultipleView

class VioletFeedMultipleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
