package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedVideoView

/**
 * Blueberry video post. It shares the Substance card layout (there is no Blueberry variant); all
 * binding is inherited from BaseFeedVideoView.
 */
class BlueberryFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_substance_layout
}
