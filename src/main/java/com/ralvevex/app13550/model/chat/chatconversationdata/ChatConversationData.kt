/*
 * Holds the title, optional conversation id, optional initial message and pending user id that
 * describe a chat screen, and flattens them into a Parcel and back. The order of fields written by
 * writeToParcel must match the order that CREATOR reads them in.
 */
package com.ralvevex.app13550.model.chat.chatconversationdata

import android.os.Parcel
import android.os.Parcelable

import com.ralvevex.app13550.model.chat.ChatInitialMessage

data class ChatConversationData @JvmOverloads constructor(
    var title: String,
    var conversationId: String? = null,
    var initialMessage: ChatInitialMessage? = null,
    var pendingUserId: Int = NO_USER

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(conversationId)
        // A 1 or 0 flag comes before the nested message so the reader knows whether to parse one.
        // A missing message writes only the 0.
        initialMessage?.let {
            writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: writeInt(0)
        writeInt(pendingUserId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatConversationData> = object : Parcelable.Creator<ChatConversationData> {
            // Reads in the same order as written: title, conversation id, then the flag and
            // optional message, then the pending user id.
            override fun createFromParcel(source: Parcel) = ChatConversationData(
                source.readString()!!,
                source.readString(),
                source.readInt().run {
                    if (this != 0) ChatInitialMessage.CREATOR.createFromParcel(source)
                    else null
                },
                source.readInt()
            )
            override fun newArray(size: Int): Array<ChatConversationData?> = arrayOfNulls(size)
        }
    }
}
