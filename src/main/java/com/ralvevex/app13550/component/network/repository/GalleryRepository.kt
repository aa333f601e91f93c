/*
 * Wraps the gallery API for albums, album items, comments, likes and share counts, and keeps
 * per-key page positions in SharedPreferences. Every network method follows one path: call the
 * GalleryApi method with its arguments unchanged, then pass the result to a helper with the
 * caller's coroutine context, the callbacks and the shared TokenErrorHandler. runAsync is used
 * when a value is delivered, and runWithoutResultAsync when onSuccess takes none. The page methods
 * are synchronous and independent of the network calls; the caller chooses the key, and -1 stands
 * for no stored page.
 */
package com.ralvevex.app13550.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.GalleryApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler,
                        private val sharedPreferences: SharedPreferences) {

    /**
     * id and count may be null and go to the API as given; this method and editGalleryComment
     * accept a nullable message in onFailed, unlike the others.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbums(id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Takes the same paging arguments as getGalleryAlbums plus albumId, while
     * getGalleryAlbumAllItems below calls a separate endpoint without an album id.
     */
    fun getGalleryAlbumItems(albumId: Int?,
                             id: Int?,
                             count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int, String) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumItems(albumId, id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getGalleryAlbumAllItems(id: Int?,
                                count: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (Int, String) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumAllItems(id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * albumFileId is required, while the paging id and count may be null, as in the listing
     * methods above.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int, String) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * The created comment comes back as a CommentModel; edit and delete below deliver no value on
     * success.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int, String) -> Unit) {
        runAsync(galleryApi.postGalleryComment(newCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.editGalleryComment(editCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Like the edit, like and share calls, this sends only an id or model and reports success
     * without a result.
     */
    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(galleryApi.deleteGalleryComment(commentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(galleryApi.toggleAlbumItemLike(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(galleryApi.incrementAmountOfShares(albumItemId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getCurrentPage with the same key already sees the page.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit()
                .putInt(key, page)
                .apply()
    }

    /**
     * Returns -1 when nothing was stored under the key or after clearCurrentPage; for example,
     * saveCurrentPage(3, "k") followed by getCurrentPage("k") gives 3.
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)

    /**
     * Writes -1 instead of removing the key, so getCurrentPage returns -1 in both cases while the
     * key stays present in the preferences.
     */
    fun clearCurrentPage(key: String) {
        sharedPreferences.edit()
                .putInt(key, -1)
                .apply()
    }
}
