/*
 * Feed row for video posts. Its init turns the feed view into a BaseFeedVideoView and wraps it in
 * a VideoViewController. It also gives the social options view the animated-like view. bind passes
 * the model to the base holder and to the controller, then resets the expandable description. The
 * player is supplied separately through bindExoPlayer, which passes it straight to the controller.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.view.ExpandableTextView
import com.ralvevex.app13550.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View,
                          likeAnimation: Animation,
                          menuController: MenuController) : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv = feedView.findViewById<ExpandableTextView>(R.id.comment_text_view)
    private val videoController: VideoViewController

    init {
        // The cast throws ClassCastException if feed_view in this layout is not a
        // BaseFeedVideoView.
        videoController = VideoViewController(menuController, root.findViewById(R.id.feed_view) as BaseFeedVideoView)
        // This runs after FeedViewHolder's init, which already created socialOptionsView because
        // LikeAnimationFeedViewHolder keeps addSocialOptions at its default of true.
        feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById(R.id.animated_like))
    }

    override fun bind(model: FeedModel) {
        super.bind(model)

        videoController.setModel(model)

        commentTv.text = model.description
        // restoreExpand runs after the new text is set, on every bind, because the same view is
        // reused for different posts.
        commentTv.restoreExpand()
    }

    /**
     * exoPlayer may be null; the player, the factory and the listener are all passed to the
     * controller unchanged.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?,
                      dataSourceFactory: DataSource.Factory,
                      playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
