package com.ralvevex.app13550.model.file.geekFile

import com.ralvevex.app13550.model.file.ServerAttachmentType

/**
 * The attachment kind of this file. A type other than IMAGE is taken as sent. IMAGE is also the
 * default when no type came with the file, so then the names decide: a hosted link is a YouTube
 * video, a video name a video file, anything else an image.
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType = when {
    type != ServerAttachmentType.IMAGE -> type
    !url.isNullOrEmpty() -> ServerAttachmentType.YOUTUBE
    !videoName.isNullOrEmpty() -> ServerAttachmentType.VIDEO
    else -> ServerAttachmentType.IMAGE
}

fun GeekFile.isVideoFile(): Boolean = typeOfAttachment() == ServerAttachmentType.VIDEO
