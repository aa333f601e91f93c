/*
 * Defines the two sides of the likes screen: the presenter loads likes for a feed id, and the view
 * receives either the like list or an error.
 */
package com.ralvevex.app13550.fragment.feed.likes

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.feed.LikeModel

interface FeedLikesContract {
    abstract class Presenter: BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Either error field may be null; the fragment passes both to the error toast as they are.
         */
        fun onLikesListRequestError(errorId: Int?, errorMsg: String?)
    }
}
