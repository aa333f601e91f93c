/*
 * Turns GeekFiles back into server attachments, one per input and in order. For IMAGE, VIDEO,
 * YOUTUBE and YOUKU, the image name becomes both fileName and thumbnail. Videos put their video
 * name in url, and streaming entries keep their own url.
 */
package com.ralvevex.app13550.model.adapter

import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.serverattachment.ServerAttachment

class ToServerAttachmentConverter : ConvertAdapter<List<ServerAttachment>, List<GeekFile>> {

    override fun convert(geekFiles: List<GeekFile>): List<ServerAttachment> {
        val result = ArrayList<ServerAttachment>()
        geekFiles.forEach { file ->
            var url: String? = null
            var fileName: String? = null
            // The empty else branch leaves this default, so any other type is emitted as IMAGE
            // with a null url and empty names.
            var type: ServerAttachmentType = ServerAttachmentType.IMAGE
            when (file.type) {
                ServerAttachmentType.IMAGE -> {
                    fileName = file.imageName
                    type = ServerAttachmentType.IMAGE
                }
                ServerAttachmentType.VIDEO -> {
                    fileName = file.imageName
                    url = file.videoName
                    type = ServerAttachmentType.VIDEO
                }
                ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                    fileName = file.imageName
                    url = file.url
                    type = file.type
                }
                else -> {
                }
            }
            // A null image name becomes "" for both fileName and thumbnail.
            val attachment = ServerAttachment(url = url,
                    fileName = if (null != fileName) fileName else "",
                    thumbnail = if (null != fileName) fileName else "", // equals "fileName"
                    type = type)
            result.add(attachment)
        }
        return result
    }
}
