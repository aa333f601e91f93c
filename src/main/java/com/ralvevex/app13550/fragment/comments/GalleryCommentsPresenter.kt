/*
 * Handles the comments screen for a single gallery album file by turning each view action into a
 * call on the gallery repository. Every repository call gets the presenter's coroutineContext plus
 * success and error callbacks, and those callbacks report results back to the view. The view sends
 * actions in, the repository does the work, and the results come back to the view through those
 * callbacks. The feed-only hooks for saving likes and comment counts do nothing here. Sharing
 * builds a message from the app settings and sends the file's image through ShareHelper.
 */
package com.ralvevex.app13550.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.tool.ShareMessageBuilder
import com.ralvevex.app13550.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View,
                               private val baseContract: BaseContract) : CommentsContract.Presenter() {
    
    /**
     * The repository is read from baseContract once, when the presenter is constructed.
     */
    private val galleryRepository = baseContract.galleryRepository
    
    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, 
                                                         isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo $albumFileId")
        // isPagination is never sent to the repository. The success lambda captures it and hands
        // it back to the view together with the response.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, 
                coroutineContext, 
                
                { paginationResponse ->
                    view.onCommentsPaginationInfoRequestSuccess(paginationResponse, isPagination)
                },
                view::onCommentsPaginationInfoRequestError)
    }
    
    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val galleryNewCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
        galleryRepository.postGalleryComment(galleryNewCommentModel, coroutineContext,
                view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // On success the view gets the locally built editCommentModel, so it sees the text as it
        // was sent, not a server copy.
        galleryRepository.editGalleryComment(editCommentModel, coroutineContext,
                { view.onCommentEditSuccess(editCommentModel) },
                view::onCommentRequestError)
    }
    
    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the comment's id goes to the repository. On success the original CommentModel
        // object is passed back to the view.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
                { view.onCommentDeleteSuccess(comment) },
                view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        val toggleLikeModel = ToggleAlbumItemLikeModel(itemId)
        // The success callback is empty, so a successful toggle changes nothing here. Only a
        // failure reaches the view.
        galleryRepository.toggleAlbumItemLike(toggleLikeModel, coroutineContext, {},
                view::onToggleLikeError)
    }
    
    /**
     * For gallery items both of these feed hooks are deliberate no-ops.
     */
    override fun saveFeedLikes(feedModel: FeedModel) { }
    
    override fun saveCommentCount(commentsObjectId: Int, count: Int) { }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The !! throws if the fragment has no context, for example when it is detached, so
        // sharing needs an attached fragment.
        val shareMessage = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!,
                baseContract.appConfigStorage.appSettings.shareConfig.app)
        // The attachment is built from the file name alone and is always typed as IMAGE.
        ShareHelper(fragment, shareMessage, ServerAttachment(fileName = galleryItem.fileName, type = ServerAttachmentType.IMAGE),
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }
    
    companion object {
        
        /**
         * Tag used for the Timber log lines above.
         */
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }
}
