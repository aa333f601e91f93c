/*
 * Produces the text shown for a conversation's last message in the chat history list. A non-empty
 * body is used as it is. Otherwise attachments are counted per type and each distinct type
 * contributes one string resource label, with the labels concatenated without separators. A
 * location label is used only when there are no attachments at all. If neither applies, the result
 * is an empty string.
 */
package com.ralvevex.app13550.util

import android.content.Context
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.util.extension.sortHashMapByValue
import java.util.HashMap

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    val textMsg = model.lastMessage?.body
    return if (textMsg.isNullOrEmpty()) getLastMessageString(model, context) else textMsg!!
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    val lastMessage = model.lastMessage
    val attachments = lastMessage!!.attachments
    val hashMapAttachments = getAttachmentsMessage(attachments!!)
    val sbMessage = StringBuilder()
    val location = lastMessage.location
    // Attachments take precedence, so a message with both attachments and a location shows only
    // attachment labels. The order of labels follows the key order that sortHashMapByValue
    // returns, and a type outside the four listed adds nothing.
    if (hashMapAttachments.size > 0) {
        for (attachment in hashMapAttachments.keys) {
            when (attachment) {
                ServerAttachmentType.IMAGE.value -> sbMessage.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO.value -> sbMessage.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO.value -> sbMessage.append(context.getString(R.string.ATTACHMENT_AUDIO))
                ServerAttachmentType.FILE.value -> sbMessage.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (location != null) {
        sbMessage.append(context.getString(R.string.LOCATION))
    }
    return sbMessage.toString()
}

/**
 * Maps each attachment type value to the number of attachments of that type. For example, two
 * images and one file give {IMAGE→2, FILE→1} before sorting.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val hashMap = HashMap<Int, Int>()
    for (attachment in attachments) {
        val type = attachment.type.value
        if (hashMap.containsKey(type))
            hashMap[type] = hashMap[type]!! + 1
        else
            hashMap[type] = 1
    }
    return hashMap.sortHashMapByValue()
}
