package com.ralvevex.app13550.model.chat.chatmessage

import com.ralvevex.app13550.model.serverattachment.ServerAttachment

/**
 * The message's first attachment, or null when it has none.
 */
val ChatMessage.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

@JvmName("firstAttachmentOf")
fun ChatMessage.getFirstAttachment(): ServerAttachment? = firstAttachment
