package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Request body naming the conversation the user is typing in.
 */
class ConversationId(
    @SerializedName("conversationId")
    val conversationId: String?
)
