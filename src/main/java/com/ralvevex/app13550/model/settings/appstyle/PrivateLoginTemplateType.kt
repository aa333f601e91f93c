package com.ralvevex.app13550.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the JSON values 0 and 1 to these constants.
 */
enum class PrivateLoginTemplateType {
    @SerializedName("0")
    LOGIN_ONE,
    @SerializedName("1")
    LOGIN_TWO
}
