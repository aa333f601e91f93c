package com.ralvevex.app13550.model.file.attachmentmodel

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on the device, waiting to be uploaded. uploadedFile stays null until the upload
 * succeeds; isUploading is true while the request runs.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AttachmentModel(
    val fileUri: Uri,
    val type: ServerAttachmentType,
    var isUploading: Boolean = false,
    var uploadedFile: UploadedFileModel? = null
) : Parcelable
