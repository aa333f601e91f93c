/*
 * Turns a product into the opening chat message about it. The message has a text body of name,
 * price and description, and at most one attachment built from the product's first file. That
 * attachment's fields are filled in per type, for an image, an uploaded video or a YouTube link.
 */
package com.ralvevex.app13550.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.ChatInitialMessage
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.firstFile
import com.ralvevex.app13550.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    /**
     * The caller passes the price already formatted, so with name "Mug" and price "$5" the first
     * line reads "Mug $5", ending with the system line separator.
     */
    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name
        val productDetailsSb = StringBuilder()
        productDetailsSb.append(productName).append(" ").append(currentFormattedPrice).append(System.getProperty
        ("line.separator"))
        // If there is no simple description, the second line is the localized NO_DESCRIPTION
        // string instead.
        productDetailsSb.append(
                product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
        val messageToAdmin = ChatInitialMessage(productDetailsSb.toString())
        val firstFile = product.firstFile()
        if (firstFile != null) {
            // Only IMAGE, VIDEO and YOUTUBE are handled. Any other type on the first file throws
            // IllegalArgumentException, and no message is returned.
            when (firstFile.typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    val productAttachment = ServerAttachment()
                    productAttachment.type = ServerAttachmentType.IMAGE
                    productAttachment.fileName = firstFile.imageName
                    productAttachment.displayName = productName + ".jpg"
                    messageToAdmin.attachment = productAttachment
                }
                ServerAttachmentType.VIDEO -> {
                    val productAttachment = ServerAttachment()
                    productAttachment.type = ServerAttachmentType.VIDEO
                    productAttachment.displayName = productName + ".mp4"
                    // For a video, the image name is the thumbnail and the video name is the file
                    // itself.
                    productAttachment.thumbnail = firstFile.imageName
                    productAttachment.fileName = firstFile.videoName
                    messageToAdmin.attachment = productAttachment
                }
                ServerAttachmentType.YOUTUBE -> {
                    val productAttachment = ServerAttachment()
                    productAttachment.type = ServerAttachmentType.YOUTUBE
                    // Here the file name holds the link and the video name is the title, whereas
                    // the image and video cases build the display name from the product name.
                    productAttachment.displayName = firstFile.videoName
                    productAttachment.fileName = firstFile.url
                    productAttachment.thumbnail = firstFile.imageName
                    productAttachment.mediaSize = firstFile.mediaSize
                    messageToAdmin.attachment = productAttachment
                }
                else -> throw IllegalArgumentException()
            }
        }
        return messageToAdmin
    }
}
