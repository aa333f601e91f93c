package com.ralvevex.app13550.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * Request body that flips the current user's like on one gallery item.
 */
class ToggleAlbumItemLikeModel(
    @SerializedName("albumFileId")
    val albumFileId: Int
)
