/*
 * Substance-styled image feed post: all behaviour comes from BaseFeedImageView, and this subclass
 * only supplies the layout resource to inflate.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_substance_layout
}
