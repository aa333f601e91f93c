package com.ralvevex.app13550.model.serverattachment

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName

/**
 * A file attached to a post, message, event or page, as the server sends and receives it. Every
 * field has a default, so ServerAttachment() builds an empty IMAGE attachment that callers fill
 * in, and Gson keeps the defaults for missing keys.
 */
data class ServerAttachment(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("fileName")
    var fileName: String? = null,

    @SerializedName("thumbnail")
    var thumbnail: String? = null,

    @SerializedName("displayName")
    var displayName: String? = null,

    @SerializedName("fullUrl")
    var fullUrl: String? = null,

    @SerializedName("mediaSize")
    var mediaSize: MediaSize? = null,

    @SerializedName("type")
    var type: ServerAttachmentType = ServerAttachmentType.IMAGE
) : Parcelable {

    /**
     * Must read in the order writeToParcel writes: url, fileName, thumbnail, displayName, fullUrl,
     * mediaSize, type.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readParcelable<MediaSize>(MediaSize::class.java.classLoader),
        ServerAttachmentType.valueOf(source.readString()!!)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(fileName)
        writeString(thumbnail)
        writeString(displayName)
        writeString(fullUrl)
        writeParcelable(mediaSize, flags)
        // Written by name, so the parcel does not depend on the server's numbering.
        writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerAttachment> = object : Parcelable.Creator<ServerAttachment> {
            override fun createFromParcel(source: Parcel): ServerAttachment = ServerAttachment(source)
            override fun newArray(size: Int): Array<ServerAttachment?> = arrayOfNulls(size)
        }
    }
}
