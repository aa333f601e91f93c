package com.ralvevex.app13550.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Request body that replaces the text of comment id.
 */
data class EditCommentModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("text")
    val text: String
)
