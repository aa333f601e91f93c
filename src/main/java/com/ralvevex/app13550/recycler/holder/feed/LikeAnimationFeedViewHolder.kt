/*
 * Feed holder that gives its feed view a like animation once, at construction, on top of
 * FeedViewHolder's setup.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13550.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View,
                                       likeAnimation: Animation,
                                       menuController: MenuController) : FeedViewHolder(root, menuController) {

    /**
     * Runs after FeedViewHolder's init, so feedView already has its menu controller and social
     * options.
     */
    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}
