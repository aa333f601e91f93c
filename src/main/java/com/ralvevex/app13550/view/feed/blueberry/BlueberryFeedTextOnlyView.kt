package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedTextOnlyView

/**
 * Blueberry text-only post. There is no Blueberry variant of the card layout, so it shares the
 * Substance one; all binding is inherited from BaseFeedTextOnlyView.
 */
class BlueberryFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_substance_layout
}
