/*
 * Declares Retrofit endpoints for the social feed: paged posts and comments, likes, reports, and
 * creating, editing and deleting posts and comments. Paged reads take nullable ids, which Retrofit
 * leaves out of the query when they are null. getWebPage fetches an arbitrary URL through the same
 * client and returns the reply raw.
 */
package com.ralvevex.app13550.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {
    /**
     * count and commentId are both nullable, and each null one is left out. Passing both as null
     * sends only the feed id in the path.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(
        @Path("id") feedId: Int,
        @Query("count") count: Int?,
        @Query("commentId") commentId: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * Feed comment edits go to the generic Comment path with an EditCommentModel body, while
     * GalleryApi edits its comments through AlbumFileComment.
     */
    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    /**
     * The edited post is parsed back as an EditFeedModel, not a FeedModel.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>
}
