package com.ralvevex.app13550.model.file.attachmentmodel

/**
 * True once the server has stored the file, so it need not be uploaded again.
 */
fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
