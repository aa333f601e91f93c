package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * A plain message (text and/or attachments) or a shared location.
 */
enum class MessageType {
    @SerializedName("0")
    SIMPLE,
    @SerializedName("1")
    LOCATION
}
