package com.ralvevex.app13550.model.file

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * An attachment of a post being written: either a local file (still to upload) or a file the
 * server already holds, from the post being edited. The factories set exactly one of the two.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FeedAttachment(
    val localAttachment: AttachmentModel? = null,
    val serverAttachment: ServerAttachment? = null
) : Parcelable {

    companion object {
        fun newLocalAttachmentInstance(attachment: AttachmentModel) =
            FeedAttachment(localAttachment = attachment)

        fun newServerAttachmentInstance(attachment: ServerAttachment) =
            FeedAttachment(serverAttachment = attachment)
    }
}
