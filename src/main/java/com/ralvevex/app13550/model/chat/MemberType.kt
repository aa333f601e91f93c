package com.ralvevex.app13550.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Role of a chat member; Gson matches the server's values 0 and 1 through these names.
 */
enum class MemberType {
    @SerializedName("0")
    CLIENT,
    @SerializedName("1")
    ADMIN
}
