/*
 * Defines the contract between the user's own feed list view and its presenter. The presenter
 * takes load, like-toggle, share, delete and pause requests. It answers through the view's
 * success, deletion and error callbacks. The isPagination flag tells the view whether a result is
 * a further page or a reload.
 */
package com.ralvevex.app13550.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {
        /**
         * The isPagination value is the one the matching request received.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter  : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun onPause()
    }
}
