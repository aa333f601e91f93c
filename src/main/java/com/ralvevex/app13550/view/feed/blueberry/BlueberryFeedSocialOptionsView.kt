package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView

/**
 * Like, comment and share controls under a Blueberry post, built in code by the Blueberry feed
 * template. It uses the Substance controls layout and the plain (non-Violet) like icons.
 */
class BlueberryFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * A getter, not a field: the base class reads it while it is being constructed.
     */
    override val layoutId: Int
        get() = R.layout.feed_social_options_substance_layout

    override val likedDrawable = R.drawable.ic_feed_liked

    override val unlikedDrawable = R.drawable.ic_feed_unliked
}
