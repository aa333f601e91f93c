/*
 * Violet variant of the social options bar. Its init block fixes the bar at the full parent width
 * and 48dp tall. It also supplies the violet liked and unliked icon resources and the violet
 * layout to the base class.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override val likedDrawable: Int
    override val unlikedDrawable: Int

    init {
        // Converts 48dp to pixels for the screen density, so a density of 2 gives 96px.
        val heightPx = resources.dp2px(48F)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
        setLayoutParams(layoutParams)

        likedDrawable = R.drawable.ic_feed_liked_violet
        unlikedDrawable = R.drawable.ic_feed_unliked_violet
    }

    override val layoutId get() = R.layout.feed_social_options_violet_layout
}
