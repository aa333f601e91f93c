package com.ralvevex.app13550.model.addon

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON values "0" and "1" to these constants through their SerializedName names.
 */
enum class PageType(type: Int) {
    @SerializedName("0")
    ONE_PAGE(0),
    @SerializedName("1")
    TABS(1)
}
