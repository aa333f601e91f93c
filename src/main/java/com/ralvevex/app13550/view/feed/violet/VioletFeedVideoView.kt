/*
 * Violet variant of the feed video view whose sole override is getLayoutId, pointing at the violet
 * layout; all other behavior comes from BaseFeedVideoView.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedVideoView

class VioletFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_video_violet_layout
    }
}
