/*
 * Substance-styled feed post for multiple items: all behaviour comes from BaseFeedMultipleView,
 * and this subclass only supplies the layout resource it uses.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_substance_layout
}
