/*
 * Supplies the violet-styled layout resource to the inherited image feed card; all other behaviour
 * comes from BaseFeedImageView and its constructor chain.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedImageView

class VioletFeedImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
