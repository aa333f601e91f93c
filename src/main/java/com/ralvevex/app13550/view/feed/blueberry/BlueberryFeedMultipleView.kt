package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedMultipleView

/**
 * Blueberry post with several attachments. It shares the Substance card layout (there is no
 * Blueberry variant); all binding is inherited from BaseFeedMultipleView.
 */
class BlueberryFeedMultipleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_substance_layout
}
