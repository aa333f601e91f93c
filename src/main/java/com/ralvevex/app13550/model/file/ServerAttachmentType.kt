package com.ralvevex.app13550.model.file

import com.google.gson.annotations.SerializedName

/**
 * Kind of an attached file. The server sends the type as its integer value, which Gson matches
 * through these names; value is the same number for code that counts or compares by it.
 */
enum class ServerAttachmentType(val value: Int) {
    @SerializedName("0")
    IMAGE(0),
    @SerializedName("1")
    VIDEO(1),
    @SerializedName("2")
    YOUTUBE(2),
    @SerializedName("3")
    YOUKU(3),
    @SerializedName("4")
    AUDIO(4),
    @SerializedName("5")
    FILE(5)
}
