/*
 * Gson-mapped holder of an id, text fields, attachments and an Open Graph value; each JSON key
 * matches its property name, and every property has a default, which is 1 for id and null for the
 * rest.
 */
package com.ralvevex.app13550.model.feed

import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

data class EditFeedModel(
    @SerializedName("id")
    var id: Int = 1,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("isWithTitle")
    val isWithTitle: String? = null,

    @SerializedName("attachments")
    var attachments: List<ServerAttachment>? = null,

    @SerializedName("openGraph")
    var openGraph: OpenGraph? = null
)
