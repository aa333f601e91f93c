package com.ralvevex.app13550.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Request body that flips the current user's like on post feedId.
 */
class ToggleFeedLikeModel(
    @SerializedName("feedId")
    val feedId: Int
)
