package com.ralvevex.app13550.model.comment.commentmodel

import com.ralvevex.app13550.model.Owner
import com.ralvevex.app13550.model.account.OwnerType
import com.google.gson.annotations.SerializedName

/**
 * A comment on a post or gallery item. createdOn is epoch milliseconds. text is changed in place
 * when the comment is edited.
 */
data class CommentModel(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("createdOn")
    val createdOn: Long = 0,
    @SerializedName("ownerType")
    val ownerType: OwnerType? = null,
    @SerializedName("commentOwner")
    val commentOwner: Owner? = null
)
