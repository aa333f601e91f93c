package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Messages of conversationId up to lastMessageId have been seen. Sent by this app and received
 * from the chat hub when the other side has seen them.
 */
data class ChatSeenModel(
    @SerializedName("conversationId")
    val conversationId: String = "",
    @SerializedName("lastMessageId")
    val lastMessageId: Int = 0
)
