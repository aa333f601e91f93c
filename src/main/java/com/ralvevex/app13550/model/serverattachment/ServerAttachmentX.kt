package com.ralvevex.app13550.model.serverattachment

import com.ralvevex.app13550.model.file.ServerAttachmentType

/**
 * True for a video file or a hosted (YouTube, Youku) video. Their preview is the thumbnail, since
 * the file name is not a picture.
 */
fun ServerAttachment.isVideo(): Boolean = when (type) {
    ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> true
    else -> false
}
