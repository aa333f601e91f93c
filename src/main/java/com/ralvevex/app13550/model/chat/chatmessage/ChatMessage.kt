package com.ralvevex.app13550.model.chat.chatmessage

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.Member
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.MessageType
import com.ralvevex.app13550.model.chat.chatmember.ChatMember
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A chat message as the server sends it. createdOn is epoch milliseconds. randomId is made on the
 * device when the message is created, so a message keeps it from preview to server copy. isOwn is
 * true for the current user's messages. Every parameter has a default, so Gson keeps the defaults
 * for missing keys.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ChatMessage(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("conversationId")
    val conversationId: String? = null,
    @SerializedName("randomId")
    val randomId: String = "",
    @SerializedName("body")
    var body: String? = null,
    @SerializedName("createdOn")
    val createdOn: Long = 0,
    @SerializedName("owner")
    val owner: ChatMember = ChatMember(),
    @SerializedName("members")
    val members: List<Member>? = null,
    @SerializedName("attachments")
    val attachments: List<ServerAttachment>? = null,
    @SerializedName("location")
    val location: Location? = null,
    @SerializedName("messageType")
    val messageType: MessageType = MessageType.SIMPLE,
    @SerializedName("status")
    var status: MessageStatus? = null,
    @SerializedName("isOwn")
    val isOwn: Boolean = false
) : ListItem, Parcelable {

    /**
     * A chat message row.
     */
    override val type: Int
        get() = 1

    /**
     * Local only: true for the copy shown while the message's attachment uploads.
     */
    @IgnoredOnParcel
    @Transient
    var isPreview: Boolean = false

    /**
     * Local only: the device file of a preview, shown until the uploaded file is known.
     */
    @IgnoredOnParcel
    @Transient
    var attachmentModel: AttachmentModel? = null

    /**
     * A local preview of a message being sent, owned by the current user, with its attachment
     * still on the device.
     */
    constructor(createdOn: Long, isPreview: Boolean, status: MessageStatus, owner: ChatMember,
                messageType: MessageType, conversationId: String, randomId: String, body: String?,
                location: Location?, members: List<Member>?, attachments: AttachmentModel?) :
            this(conversationId = conversationId, randomId = randomId, body = body, createdOn = createdOn,
                    owner = owner, members = members, location = location, messageType = messageType,
                    status = status, isOwn = true) {
        this.isPreview = isPreview
        this.attachmentModel = attachments
    }

    /**
     * A message built on the device from what was sent, stamped now: sender owns it, receivers
     * are its members, isMyMessage says whether it is the current user's.
     */
    constructor(status: MessageStatus, randomId: String, body: String?, sender: ChatMember,
                conversationId: String, receivers: List<Member>?, attachments: List<ServerAttachment>?,
                location: Location?, type: MessageType, isMyMessage: Boolean) :
            this(conversationId = conversationId, randomId = randomId, body = body,
                    createdOn = System.currentTimeMillis(), owner = sender,
                    members = receivers, attachments = attachments, location = location,
                    messageType = type, status = status, isOwn = isMyMessage)
}
