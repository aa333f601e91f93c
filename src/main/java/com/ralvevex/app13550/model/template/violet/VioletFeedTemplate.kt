package com.ralvevex.app13550.model.template.violet

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13550.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13550.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13550.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13550.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13550.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13550.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13550.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13550.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app13550.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13550.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13550.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13550.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

/**
 * Feed screens and post views in the Violet Dreams style. As in the Substance style, every post
 * view is built in code from parent's context and gets the id R.id.feed_view.
 */
class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * The brand color fills both player color slots, as in VioletGalleryTemplate. The !! throws
     * if the scrubber drawable cannot be loaded.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                baseContract.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)
    }

    override fun createFeedFragment(): VioletNewsFeedFragment = VioletNewsFeedFragment.newInstance()

    /**
     * A null model opens an empty new post; createEditPostFragment passes an existing one.
     */
    override fun createNewPostFragment(): VioletNewPostFragment = VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment = VioletNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment = VioletCommentsFragment.newInstance(model)

    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView =
            VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView =
            VioletFeedImageView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView =
            VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView =
            VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView =
            VioletFeedProductView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView =
            VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }

    /**
     * The YouTube slot is filled by the generic video hosting view.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView =
            VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView =
            VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView =
            VioletFeedEventView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView =
            VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView =
            VioletFeedSocialOptionsView(context)

    /**
     * The attachment row uses the shared layout, as in the other styles.
     */
    override fun getNewPostAttachmentLayoutRes(): Int = R.layout.item_post_attachment

    /**
     * Violet has no remove background of its own and shares the one of the other Essential-style
     * new post screen (Blueberry), with the icon tinted white.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }
}
