package com.ralvevex.app13550.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the JSON values 0-2 to these constants.
 */
enum class TemplateType {
    @SerializedName("0")
    BLUEBERRY,
    @SerializedName("1")
    SUBSTANCE,
    @SerializedName("2")
    VIOLET_DREAMS
}
