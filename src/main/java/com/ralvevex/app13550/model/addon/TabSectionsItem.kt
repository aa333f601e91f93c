/*
 * A titled content section with buttons and server attachments, decoded from JSON by Gson and
 * passed between Android components as a Parcelable. The Parcel form holds the id, then each list
 * as a count followed by its items written inline, then the description, a 1/0 flag and the title.
 * The Parcel constructor reads these back in the same order, so the two must change together.
 * imagePreview derives a preview string from the first attachment.
 */
package com.ralvevex.app13550.model.addon

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

data class TabSectionsItem(
        @SerializedName("id")
        val id: Int,
        @SerializedName("buttons")
        val buttons: List<ButtonsItem>,
        @SerializedName("attachments")
        val attachments: List<ServerAttachment>,
        @SerializedName("description")
        val description: String,
        @SerializedName("displayButtonsAsLink")
        val displayButtonsAsLink: Boolean,
        @SerializedName("title")
        val title: String
) : Parcelable {

    /**
     * Looks only at the first attachment: an IMAGE yields its fileName, any other type yields its
     * thumbnail, and an empty list yields null; for example, a first attachment of type VIDEO
     * returns that video's thumbnail.
     */
    val imagePreview: String? get() {
        if (attachments.isNotEmpty()) {
            attachments.first().let { attachment ->
                if (attachment.type == ServerAttachmentType.IMAGE) {
                    return attachment.fileName
                }
                return attachment.thumbnail
            }
        }
        return null
    }

    /**
     * Mirrors writeToParcel field by field, reading each list as a count followed by that many
     * items; any change to the write order must be copied here.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            ArrayList<ButtonsItem>().apply {
                repeat(source.readInt()) {
                    add(ButtonsItem.CREATOR.createFromParcel(source))
                }
            },
            ArrayList<ServerAttachment>().apply {
                repeat(source.readInt()) {
                    add(ServerAttachment.CREATOR.createFromParcel(source))
                }
            },
            source.readString(),
            0 != source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(buttons.size)
        buttons.forEach {
            // Items are written inline with no class name, so the reader must rebuild them through
            // the matching CREATOR rather than a generic Parcelable read.
            it.writeToParcel(this, 0)
        }
        writeInt(attachments.size)
        attachments.forEach {
            it.writeToParcel(this, 0)
        }
        writeString(description)
        writeInt((if (displayButtonsAsLink) 1 else 0))
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabSectionsItem> = object : Parcelable.Creator<TabSectionsItem> {
            override fun createFromParcel(source: Parcel): TabSectionsItem = TabSectionsItem(source)
            override fun newArray(size: Int): Array<TabSectionsItem?> = arrayOfNulls(size)
        }
    }
}
