/*
 * Supplies Blueberry-styled feed parts through the AbstractFeedTemplate overrides. These include
 * the news feed, new-post, edit-post and comments fragments, one inflated item view per kind of
 * feed post, the video player style, the social options view and the styling of the
 * remove-attachment button. The new-post and edit-post factories share BlueberryNewPostFragment: a
 * null model means a fresh post, and a FeedModel means an edit of that post. The item views are
 * inflated from Blueberry layouts into the given parent. The class has no fields, so it keeps no
 * state.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13550.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate: AbstractFeedTemplate() {
    /**
     * Combines the brand color from baseContract, the grey text color and the scrubber drawable.
     * The !! throws a NullPointerException if that drawable cannot be loaded from context.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
    }

    override fun createFeedFragment(): BlueberryNewsFeedFragment = BlueberryNewsFeedFragment.newInstance()

    /**
     * Passing null instead of a FeedModel starts an empty post rather than an edit.
     */
    override fun createNewPostFragment(): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment = BlueberryCommentsFragment.newInstance(model)

    /**
     * Each createFeed*View factory returns a freshly inflated view for one post kind and leaves
     * binding to the caller.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * YouTube posts use the general video hosting layout.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Sets the Blueberry background on the button, then tints the icon's current drawable white.
     * The icon must already have a drawable set before this is called.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * Returns a layout id rather than a view, so the caller inflates the attachment item itself.
     */
    override fun getNewPostAttachmentLayoutRes(): Int = R.layout.item_post_attachment

    /**
     * Builds the social options view straight from context instead of inflating it from a layout.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = BlueberryFeedSocialOptionsView(context)
}
