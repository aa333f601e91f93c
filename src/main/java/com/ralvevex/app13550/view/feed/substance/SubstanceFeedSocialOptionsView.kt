/*
 * Supplies the substance layout, plus the drawables for the liked and unliked states, to the base
 * social options view; layoutId is a computed getter, while the two icons are stored values.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override val layoutId get() = R.layout.feed_social_options_substance_layout

    override val likedDrawable = R.drawable.ic_feed_liked

    override val unlikedDrawable = R.drawable.ic_feed_unliked
}
