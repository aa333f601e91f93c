package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedVideoHostingView

/**
 * Blueberry post with a hosted (YouTube/Youku) video. It shares the Substance card layout (there is
 * no Blueberry variant); all binding is inherited from BaseFeedVideoHostingView.
 */
class BlueberryFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_substance_layout
}
