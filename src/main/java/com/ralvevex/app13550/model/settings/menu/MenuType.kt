package com.ralvevex.app13550.model.settings.menu

import com.google.gson.annotations.SerializedName

/**
 * The drawer style. Gson matches the JSON values 0-2 to these constants.
 */
enum class MenuType {
    @SerializedName("0")
    ESSENTIAL,
    @SerializedName("1")
    SUBSTANCE,
    @SerializedName("2")
    VIOLET_DREAMS
}
