/*
 * Turns server attachments into GeekFile items, one per input and in input order, collected in a
 * new ArrayList. The attachment type decides which source fields fill the thumbnail, video-name
 * and url slots. It also picks the GeekFile constructor form: the url form is used only for
 * YouTube and Youku entries with a non-null url, and the positional thumbnail/video-name form is
 * used for everything else.
 */
package com.ralvevex.app13550.model.adapter

import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.file.mediasize.MediaSize
import com.ralvevex.app13550.model.serverattachment.ServerAttachment

class ToGeekFileConverter : ConvertAdapter<ArrayList<GeekFile>, List<ServerAttachment>> {

    override fun convert(attachments: List<ServerAttachment>): ArrayList<GeekFile> {
        return ArrayList<GeekFile>().apply {
            attachments.forEach { attachment ->
                var geekFile: GeekFile? = null
                var thumbnail: String? = null
                var imageName: String? = null
                var videoName: String? = null
                var mediaSize: MediaSize? = null
                // Only the IMAGE branch keeps this default; every other branch copies
                // attachment.type.
                var attachmentType: ServerAttachmentType = ServerAttachmentType.IMAGE
                when (attachment.type) {
                    ServerAttachmentType.IMAGE -> {
                        // For images, the file name itself serves as the thumbnail.
                        thumbnail = attachment.fileName
                        mediaSize = attachment.mediaSize
                    }
                    ServerAttachmentType.VIDEO -> {
                        thumbnail = attachment.thumbnail
                        videoName = attachment.fileName
                        mediaSize = attachment.mediaSize
                        attachmentType = attachment.type
                    }
                    ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                        thumbnail = attachment.thumbnail
                        // Holding the url here also switches construction to the url-based form
                        // below.
                        imageName = attachment.url
                        mediaSize = attachment.mediaSize
                        attachmentType = attachment.type
                    }
                    else -> {
                        mediaSize = attachment.mediaSize
                        attachmentType = attachment.type
                    }
                }
                // A YouTube or Youku attachment whose url is null also takes the second form, with
                // a null video name.
                if (null != imageName) {
                    geekFile = GeekFile(
                            thumbnail,
                            mediaSize = mediaSize,
                            url = imageName,
                            type = attachmentType)
                } else {
                    geekFile = GeekFile(thumbnail, videoName, mediaSize = mediaSize, type = attachmentType)
                }
                this.add(geekFile)
            }
        }
    }
}
