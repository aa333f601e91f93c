/*
 * Presenter for a feed item's comments screen. It sends each post, edit, delete, like and paging
 * request to the feed repository with the presenter's coroutine context, and routes success and
 * error callbacks straight to the view. Comment counts are written through a repository that is
 * created on first use. Sharing builds a text from the item's description and a share link, and
 * like counts are written to the like storage.
 */
package com.ralvevex.app13550.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel
import com.ralvevex.app13550.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.FeedModelMock
import com.ralvevex.app13550.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13550.util.ShareHelper
import com.ralvevex.app13550.util.extension.model.feed.descriptionByType
import com.ralvevex.app13550.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class FeedCommentsPresenter(private val view:CommentsContract.View, private val baseContract:BaseContract): CommentsContract.Presenter() {

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }

    private var commentCounterRepository: CommentCounterRepository? = null
    /**
     * Every network call below goes through this repository.
     */
    private val requestManager = baseContract.feedRepository
    private val likesStorage = baseContract.likeStorage

    override fun saveCommentCount(feedId: Int, count: Int) {
        // The repository is created lazily and closed together with the presenter
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            // The null check ensures only one repository is created and registered, however many
            // counts are saved.
            addCloseable(commentCounterRepository!!)
        }
        // A new record is built on every call, e.g. saveCommentCount(42, 7) adds feedId 42 with
        // commentCount 7.
        val model = RCommentCounterModel()
        model.feedId = feedId
        model.commentCount = count
        commentCounterRepository!!.add(model)
    }

    override fun postComment(commentsObjectId:Int, comment:String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val model = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(model, this.coroutineContext, view::onCommentPostSuccess,
                view::onCommentRequestError)
    }

    override fun editComment(id:Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val model = EditCommentModel(id, comment)
        // On success the view gets the locally built model, so it sees the id and text that were
        // sent, not a server reply.
        requestManager.editComment(model, this.coroutineContext, { view.onCommentEditSuccess(model) },
                view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // The original CommentModel is handed back on success so the view can remove that exact
        // item.
        requestManager.deleteComment(comment.id,this.coroutineContext,
                {view.onCommentDeleteSuccess(comment)},view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId:Int) {
        // The success callback is empty, so the view hears only about failures.
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId), this.coroutineContext, {},
                view::onToggleLikeError)
    }

    override fun requestCommentsPaginationInfo(commentsObjectId:Int, lastItemId: Int?, count: Int?,
                                                isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        // isPagination is passed through unchanged so the view can tell a first load from an
        // appended page; lastItemId marks where the next page starts.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId,
                this.coroutineContext, {
            view.onCommentsPaginationInfoRequestSuccess(it, isPagination)
        }, view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        ShareHelper(fragment, getSharedText(feedModel),
                feedModel.getFirstAttachment(),
                baseContract.fileRepository,
                baseContract.appConfigStorage.appBrand).share()
    }

    private fun getSharedText(model:FeedModel): String {
        val descriptionByType = model.descriptionByType()
        val appSettings = baseContract.appConfigStorage.appSettings
        val link = ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        // For description "Great run" and link L the result is "Great run\nL".
        return descriptionByType + "\n" + link
    }

    override fun saveFeedLikes(feedModel: FeedModel) {
        if (feedModel != null) {
            // Only the id and like count are kept, wrapped in a FeedModelMock.
            likesStorage.store(FeedModelMock(feedModel.id, feedModel.likesCount))
        }
    }
}
