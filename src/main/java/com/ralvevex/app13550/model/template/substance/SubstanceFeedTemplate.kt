/*
 * Supplies the Substance-styled building blocks of the news feed: fragments for the feed, for
 * composing or editing a post and for comments, one view class per post kind, the social-options
 * bar, the video player style and the look of the attachment remove button. Every post view is
 * built from parent's context and given the same id, R.id.feed_view, so lookups by that id find
 * the post view whatever its kind. New and edited posts share one fragment class, told apart only
 * by whether a FeedModel is passed.
 */
package com.ralvevex.app13550.model.template.substance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13550.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Uses the shared item_post_attachment layout rather than a Substance-specific one.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun getNewPostAttachmentLayoutRes(): Int = newPostAttachmentLayoutRes

    /**
     * The buffered part of the time bar takes the brand color from baseContract, the unplayed part
     * a fixed grey, and the scrubber a semi-transparent drawable; the gallery template builds the
     * same three values.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val bufferedColor: Int = baseContract.brandColor
        val unplayedColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // getDrawable returns a nullable type; the !! throws if the resource cannot be resolved
        // instead of passing null into PlayerViewStyle.
        val scrubberDrawable: Drawable = ContextCompat.getDrawable(context,
                R.drawable.semi_transparent_time_bar_scrubber)!!

        return PlayerViewStyle(bufferedColor, unplayedColor, scrubberDrawable)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment = SubstanceNewsFeedFragment.newInstance()

    /**
     * The null model is the only difference from createEditPostFragment, which passes the post
     * being edited.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * Each post view is a new instance; parent supplies only its context, and this method does not
     * attach the view to parent.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView =
            SubstanceFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView =
            SubstanceFeedImageView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView =
            SubstanceFeedVideoView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView =
            SubstanceFeedMultipleView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView =
            SubstanceFeedProductView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView =
            SubstanceFeedUnavailableView(parent.context).apply { id = R.id.feed_view }

    /**
     * YouTube posts use the generic video-hosting view, not a dedicated class.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * The button gets the Substance background, and the icon's existing drawable is recolored
     * black in place rather than replaced.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)

        val removeIconDrawable = removeIcon.drawable
        removeIconDrawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView =
            SubstanceFeedCouponView(parent.context).apply { id = R.id.feed_view }

    /**
     * Unlike the post views, the social-options view is built straight from a Context and gets no
     * feed_view id.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView =
            SubstanceFeedSocialOptionsView(context)
}
