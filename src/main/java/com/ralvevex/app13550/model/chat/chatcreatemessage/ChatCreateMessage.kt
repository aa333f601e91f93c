/*
 * Request body for sending a chat message, serialized by Gson under the field names given in each
 * SerializedName.
 */
package com.ralvevex.app13550.model.chat.chatcreatemessage

import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.chat.Member
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.util.generateChatRandomId
import com.google.gson.annotations.SerializedName

/**
 * Any call without an explicit randomId gets a fresh one from generateChatRandomId. The factory
 * functions fill either conversationId or members to pick the target.
 */
data class ChatCreateMessage @JvmOverloads constructor(
    @SerializedName("body")
    internal val body: String?,
    @SerializedName("conversationId")
    internal val conversationId: String? = null,
    @SerializedName("members")
    internal var members: List<Member>? = null,
    @SerializedName("randomId")
    var randomId: String = generateChatRandomId(),
    @SerializedName("attachments")
    var attachments: List<ServerAttachment>? = null,
    @SerializedName("location")
    var location: Location? = null
)
