package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Notice from the chat hub that someone is typing in conversationId.
 */
data class ChatIsTypingModel(
    @SerializedName("conversationId")
    val conversationId: String? = null
)
