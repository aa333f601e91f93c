package com.ralvevex.app13550.model.account.acountmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the JSON values 0 and 1 to these constants.
 */
enum class Gender {
    @SerializedName("0")
    MALE,
    @SerializedName("1")
    FEMALE
}
