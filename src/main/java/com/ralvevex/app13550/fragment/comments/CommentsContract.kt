/*
 * Defines the contract between the comments screen and its presenter. The presenter loads paged
 * comments, posts, edits and deletes comments, toggles likes and stores counts. The view receives
 * each outcome through a matching success or error callback. Because View extends
 * SwipeRefreshLayout.OnRefreshListener, every implementing view also handles pull-to-refresh.
 */
package com.ralvevex.app13550.fragment.comments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        /**
         * isPagination is passed back so the view can handle the page according to the request
         * that asked for it.
         */
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>,
                                                   isPagination: Boolean)

        fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentPostSuccess(newComment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentDeleteSuccess(comment: CommentModel)
        fun onCommentRequestError(errorId: Int?, errorMsg: String?)
        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * id and count are nullable, so implementations must accept a call with neither a starting
         * id nor a page size.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int,
                                                   id: Int?,
                                                   count: Int?,
                                                   isPagination: Boolean)

        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        abstract fun deleteComment(comment: CommentModel)

        abstract fun requestToggleLike(itemId: Int)

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)

        abstract fun saveFeedLikes(feedModel: FeedModel)

        /**
         * Both share methods have empty default bodies, so sharing does nothing unless a subclass
         * overrides them.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {

        }

        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {

        }
    }

}
