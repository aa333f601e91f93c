/*
 * Substance-styled text-only feed post: all behaviour comes from BaseFeedTextOnlyView, and this
 * subclass only supplies the layout resource it inflates.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedTextOnlyView

class SubstanceFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_text_only_substance_layout
}
