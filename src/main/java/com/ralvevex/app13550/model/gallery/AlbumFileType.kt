package com.ralvevex.app13550.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * Kind of a gallery item; URL is a hosted (YouTube) video. Gson matches the server's integer
 * values through these names.
 */
enum class AlbumFileType {
    @SerializedName("0")
    IMAGE,
    @SerializedName("1")
    VIDEO,
    @SerializedName("2")
    URL
}
