/*
 * Sets a feed item's media container to full width, with a height equal to the screen width times
 * the first media's height-to-width ratio. If the size is unknown, it falls back to a fixed
 * default.
 */
package com.ralvevex.app13550.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var mediaHeightInPx = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)

    // The model must have a first media size, or this assertion throws.
    val mediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = mediaSize.width
    val mediaHeight = mediaSize.height

    // If either dimension is zero, the 400 dp default stays. For example, 1200×800 media on a 1080
    // px screen gives 1080 × 800/1200 = 720 px.
    if (mediaWidth != 0 && mediaHeight != 0) {
        val aspectRatio = mediaHeight.toFloat() / mediaWidth
        mediaHeightInPx = (screenWidth * aspectRatio).toInt()
    }

    // The container's parent must be a LinearLayout, or this cast throws.
    val layoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = mediaHeightInPx
    mediaContainer.layoutParams = layoutParams
}
