package com.ralvevex.app13550.model.account

import com.google.gson.annotations.SerializedName

/**
 * Who owns a post or a like. Only client-owned items link to a user profile; any other JSON value
 * deserializes to a null owner type.
 */
enum class OwnerType {
    @SerializedName("1")
    CLIENT
}
