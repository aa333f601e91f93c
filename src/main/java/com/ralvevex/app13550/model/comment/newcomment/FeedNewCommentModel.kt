package com.ralvevex.app13550.model.comment.newcomment

import com.google.gson.annotations.SerializedName

/**
 * Request body of a new comment on post feedId.
 */
class FeedNewCommentModel(
    @SerializedName("feedId")
    val feedId: Int,
    @SerializedName("text")
    val text: String
)
