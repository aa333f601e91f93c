/*
 * Forwards like-list requests to the feed repository that the MenuController provides. It passes
 * the presenter's coroutine context and the view's two callbacks, so the repository reports
 * results straight to the view.
 */
package com.ralvevex.app13550.fragment.feed.likes

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View,
                         menuController: MenuController): FeedLikesContract.Presenter() {

    companion object {
        private val TAG: String = FeedLikesPresenter::class.java.simpleName
    }

    /**
     * Read once at construction, so every request uses the same repository.
     */
    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.tag(TAG).v("requestLikesList $feedId")

        requestManager.getFeedLikes(
                feedId,
                coroutineContext,
                view::onLikesListRequestSuccess,
                view::onLikesListRequestError
        )
    }

}
