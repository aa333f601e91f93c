package com.ralvevex.app13550.model.file.geekFile

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A media file as galleries show it: imageName is the picture (for videos their preview),
 * videoName the video file, url a hosted video link. type defaults to IMAGE.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GeekFile(
    @SerializedName("imageName")
    val imageName: String? = null,
    @SerializedName("videoName")
    val videoName: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("mediaSize")
    val mediaSize: MediaSize? = null,
    @SerializedName("type")
    val type: ServerAttachmentType = ServerAttachmentType.IMAGE
) : Parcelable
