package com.ralvevex.app13550.model.comment.newcomment

import com.google.gson.annotations.SerializedName

/**
 * Request body of a new comment on gallery item albumFileId.
 */
class GalleryNewCommentModel(
    @SerializedName("albumFileId")
    val albumFileId: Int,
    @SerializedName("text")
    val text: String
)
