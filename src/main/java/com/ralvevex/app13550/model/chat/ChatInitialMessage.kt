package com.ralvevex.app13550.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.serverattachment.ServerAttachment

/**
 * A message prepared before a chat room opens (e.g. a product question), sent as the room's first
 * message, with an optional attachment.
 */
data class ChatInitialMessage(val body: String?) : Parcelable {

    var attachment: ServerAttachment? = null

    /**
     * Must read in the order writeToParcel writes: body, presence flag, attachment.
     */
    constructor(source: Parcel) : this(source.readString()) {
        if (source.readInt() != 0) {
            attachment = ServerAttachment.CREATOR.createFromParcel(source)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(body)
        // 1 when an attachment follows, else 0.
        attachment?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatInitialMessage> = object : Parcelable.Creator<ChatInitialMessage> {
            override fun createFromParcel(source: Parcel): ChatInitialMessage = ChatInitialMessage(source)
            override fun newArray(size: Int): Array<ChatInitialMessage?> = arrayOfNulls(size)
        }
    }
}
