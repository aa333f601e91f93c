/*
 * Pairs a news-feed view with its presenter. The abstract Presenter declares the requests a screen
 * can make, such as paging, liking, sharing, deleting and handling permissions, and the View
 * interface declares the callbacks that report results back. Most presenter calls return nothing,
 * so results arrive as separate View calls. serverScreenTitle and canUserPostFeed are the only
 * members that answer directly.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    /**
     * Any implementer also takes swipe-to-refresh callbacks and pagination-list duties through the
     * interfaces it extends.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {
        /**
         * Both error arguments are nullable, so an implementer has to cope with a missing id, a
         * missing message, or both.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun editFeed(editFeedModel: EditFeedModel)
        fun addNewFeed(feed: FeedModel)
        fun onFeedDeleted(feed: FeedModel)
        fun updateLikeCounter(feed: FeedModelMock)
        fun likeRequestSuccess(feed: FeedModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getStoredFeedModel()
        abstract fun tryGetEditedOwnerModel()
        abstract fun serverScreenTitle(): String
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        abstract fun tryGetEditFeed()
        /**
         * The star projection leaves the adapter's item type open, so any RecyclerView adapter can
         * be passed.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun clearLikeStorage()
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun onPause()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetIncomingPost()
        /**
         * Only the request code and grant results are passed on, not the permission names.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun canUserPostFeed(): Boolean
    }
}
