/*
 * Declares Retrofit endpoints for the gallery. It covers paged albums, paged files across all
 * albums or within one album, and paged comments on a file. It also covers liking album files,
 * commenting on them and counting their shares. Paging uses nullable id and count query values,
 * and Retrofit drops each one that is null.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {
    @GET("v2/Album")
    fun getGalleryAlbums(
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<Album>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    /**
     * Query keys follow parameter order and nulls are dropped: albumId 5, id null and count 20
     * produce v2/AlbumFiles?albumId=5&count=20.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(
        @Query("albumId") albumId: Int?,
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    /**
     * The parameter named albumId fills the {albumFileId} path segment.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(
        @Path("albumFileId") albumId: Int,
        @Query("id") id: Int?,
        @Query("count") count: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
