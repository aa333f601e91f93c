package com.ralvevex.app13550.model.feed

import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * Request body of a new post, filled field by field. attachments keeps the order of the post's
 * attachments.
 */
data class NewFeedModel(
    @SerializedName("description")
    var description: String? = null,

    @SerializedName("attachments")
    var attachments: List<ServerAttachment?>? = null,

    @SerializedName("openGraph")
    var openGraph: OpenGraph? = null
)
