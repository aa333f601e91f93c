/*
 * Defines how the new-post screen and its presenter talk to each other. The presenter posts or
 * edits feeds, uploads attachments or cancels uploads, and fetches link previews. It reports back
 * through the view's success and error callbacks and through setupOgView. The view also receives
 * text changes and attachment delete and crop clicks through the interfaces it extends.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.text.TextWatcher
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.NewFeedModel
import com.ralvevex.app13550.model.file.UploadedFileModel
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13550.view.feed.BaseNewPostOgView

interface NewPostContract {

    interface View : OnDrawerOptionEnabled, MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
        PostAttachmentAdapter.OnAttachmentCropClickedListener {

        val ogView: BaseNewPostOgView
        fun onFeedPostSuccess()
        fun onFeedEditSuccess()
        /**
         * Both arguments default to null, so a caller may pass an error id, a message, or neither.
         */
        fun onFeedRequestError(errorId: Int? = null, errorMsg: String? = null)
        fun onUploadSuccess(uploadedFile: UploadedFileModel)
        fun onUploadError(errorId: Int? = null, errorMsg: String? = null)
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun postFeed(feed: NewFeedModel)
        abstract fun editFeed(feed: EditFeedModel)
        abstract fun cancelUpload()
        abstract fun upload(attachment: AttachmentModel)
        abstract fun executeOgiRequest(text: String)
        /**
         * Tells the presenter whether a preview is already shown, and this decides whether later
         * text can trigger another preview fetch.
         */
        abstract fun setOgiExists(exists: Boolean)
    }
}
