/*
 * Turns feed items into RecyclerView view types, views and view holders for the feed adapter. It
 * reads the adapter's own item list by position and asks each item for a numeric type, which also
 * depends on whether an account exists. That type is then mapped to a private view-type constant.
 * The view type picks both a template factory for the view and a holder class, so the adapter's
 * getItemViewType and onCreateViewHolder must both go through here to stay consistent.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13550.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13550.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13550.util.extension.model.feed.type

/**
 * One Animation instance, loaded by the adapter, is given to every image and video holder.
 */
class FeedItemViewManager(private val feedItems: MutableList<FeedModel>,
                          private val menuController: MenuController,
                          private val template: AbstractFeedTemplate, private val likeAnimation: Animation) {

    /**
     * Account state is read on each call, so the answer for a row can change when isAccountExist
     * changes.
     */
    fun isPlayableVideo(position: Int): Boolean {
        val feedItem = feedItems[position]
        val isAccountExist = menuController.accountManager.isAccountExist()
        val itemViewType = feedItem.type(isAccountExist)
        // 2 is the video feed item type
        return itemViewType == 2
    }

    fun getItemViewType(position: Int): Int {
        val feedItem = feedItems[position]
        val isAccountExist = menuController.accountManager.isAccountExist()
        // Maps the feed item type to the view type
        return when (feedItem.type(isAccountExist)) {
            // Each item type n maps to view type n + 1. For example, item type 2 (video) gives
            // VIEW_TYPE_VIDEO 3. Item types outside 0..11 throw.
            0 -> VIEW_TYPE_TEXT_ONLY
            1 -> VIEW_TYPE_IMAGE
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            6 -> VIEW_TYPE_UNAVAILABLE
            7 -> VIEW_TYPE_YOUTUBE
            8 -> VIEW_TYPE_BOOKING
            9 -> VIEW_TYPE_EVENT
            10 -> VIEW_TYPE_COUPON
            11 -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for " + feedItem)
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return createViewHolder(viewType, createView(viewType, parent))
    }

    private fun createView(viewType: Int, viewGroup: ViewGroup): View {
        return when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(viewGroup)
            VIEW_TYPE_IMAGE -> template.createFeedImageView(viewGroup)
            VIEW_TYPE_VIDEO -> template.createFeedVideoView(viewGroup)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(viewGroup)
            // Product image and product video share one view, and YouTube and Youku share another,
            // yet each keeps its own view type, so RecyclerView recycles them separately.
            VIEW_TYPE_PRODUCT_IMAGE, VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(viewGroup)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(viewGroup)
            VIEW_TYPE_EVENT -> template.createFeedEventView(viewGroup)
            VIEW_TYPE_YOUTUBE, VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(viewGroup)
            VIEW_TYPE_BOOKING -> template.createFeedBookingView(viewGroup)
            VIEW_TYPE_COUPON -> template.createFeedCouponView(viewGroup)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    private fun createViewHolder(viewType: Int, view: View): FeedViewHolder {
        return when (viewType) {
            // Image rows get the like-animation holder and video rows get the holder that takes
            // the player. All the rest, product video included, get the plain holder.
            VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
            // Only the unavailable row passes false as the holder's third argument, and other
            // plain rows use the holder's default.
            VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, false)
            else -> FeedViewHolder(view, menuController)
        }
    }

    companion object {
        /**
         * Each value is one above its item type, and the adapter sees only these values.
         */
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }
}
