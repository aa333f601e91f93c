/*
 * Declares how one visual style builds the news feed: its fragments, a view for each kind of post,
 * the social options bar and video styling. Each post-kind method takes only the parent ViewGroup
 * and returns a plain View. So the caller picks which kind to request, and any post data must be
 * applied to the returned View after creation.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {

    abstract fun createFeedFragment(): BaseNewsFeedFragment

    abstract fun createNewPostFragment(): BaseNewPostFragment

    /**
     * Editing returns the same fragment type as a new post, seeded with the existing FeedModel, so
     * new and edited posts share one screen class.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    abstract fun getNewPostAttachmentLayoutRes(): Int

    /**
     * Returns nothing; it changes the given remove button and icon in place.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
