package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Delivery state of a chat message. The server sends SENT (0) and SEEN (1); NOT_SENT marks a
 * message kept on the device after a failed send.
 */
enum class MessageStatus {
    @SerializedName("0")
    SENT,
    @SerializedName("1")
    SEEN,
    @SerializedName("2")
    NOT_SENT
}
