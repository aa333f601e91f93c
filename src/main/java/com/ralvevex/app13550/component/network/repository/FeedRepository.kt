/*
 * Exposes the feed, comment, like and report endpoints of FeedApi as callback-style calls. Each
 * method obtains the request from feedApi and passes it, with the caller's CoroutineContext,
 * onSuccess, onFailed and the shared tokenErrorHandler, to runAsync or runWithoutResultAsync.
 * runAsync is used when a decoded body goes to onSuccess, and runWithoutResultAsync when onSuccess
 * takes no arguments. Nothing is cached between calls, so the methods can run in any order. Paging
 * state such as the last seen feed or comment id stays with the caller and is passed in each time.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.FeedApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.LikeModel
import com.ralvevex.app13550.model.feed.NewFeedModel
import com.ralvevex.app13550.model.feed.ReportModel
import com.ralvevex.app13550.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import okhttp3.ResponseBody

/**
 * Holds only the injected api and token handler, and the same handler is shared by every request.
 */
class FeedRepository(
    private val feedApi: FeedApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess gets a raw OkHttp ResponseBody instead of a model. Such a body is a one-shot
     * stream that should be read once and closed, and that work is left to the callback. url is
     * forwarded unchanged.
     */
    fun getWebPage(
        url: String,
        coroutineContext: CoroutineContext,
        onSuccess: (response: ResponseBody) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.getWebPage(url).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * feedId is nullable and forwarded as it is. The caller supplies it for each page, since
     * nothing here remembers the previous one.
     */
    fun requestFeedPaginationInfo(
        feedId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (feeds: PaginationResponse<FeedModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.getFeedPaginationInfo(feedId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun postFeed(
        newFeedModel: NewFeedModel, coroutineContext: CoroutineContext,
        onSuccess: (feed: FeedModel) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.postFeed(newFeedModel).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * onSuccess is typed to EditFeedModel, not FeedModel, so an edit yields the edit model decoded
     * from the response rather than a full feed.
     */
    fun editFeed(
        editFeedModel: EditFeedModel, coroutineContext: CoroutineContext,
        onSuccess: (feed: EditFeedModel) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.editFeed(editFeedModel).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * deleteFeed, editComment, deleteComment, toggleFeedLike and reportFeed all go through
     * runWithoutResultAsync, so their onSuccess carries no data.
     */
    fun deleteFeed(
        feedId: Int, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.deleteFeed(feedId).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * lastCommentId may be null and is sent as commentId. Results come back as a
     * PaginationResponse of CommentModel.
     */
    fun getFeedCommentsPaginated(
        feedId: Int,
        lastCommentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (feeds: PaginationResponse<CommentModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        // count is always null here, so this method never picks a page size. Named arguments
        // keep lastCommentId from landing in the count slot.
        feedApi.getFeedCommentsPaginated(
            feedId = feedId, count = null,
            commentId = lastCommentId
        ).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives the CommentModel decoded from the response, which is a different type
     * from the FeedNewCommentModel that was sent.
     */
    fun postComment(
        newCommentModel: FeedNewCommentModel, coroutineContext: CoroutineContext,
        onSuccess: (comment: CommentModel) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.postComment(newCommentModel).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun editComment(
        editCommentModel: EditCommentModel, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.editComment(editCommentModel).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun deleteComment(
        commentId: Int, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.deleteComment(commentId).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Unlike the comment list, likes come as a plain List with no pagination wrapper and no cursor
     * argument.
     */
    fun getFeedLikes(
        feedId: Int, coroutineContext: CoroutineContext,
        onSuccess: (likes: List<LikeModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.getFeedLikes(feedId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun toggleFeedLike(
        model: ToggleFeedLikeModel, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.toggleFeedLike(model).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Reporting yields no body, and a failure reaches onFailed with a code and a message that may
     * be null.
     */
    fun reportFeed(
        model: ReportModel, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        feedApi.reportFeed(model).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }
}
