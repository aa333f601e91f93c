package com.ralvevex.app13550.model.gallery.albumfile

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.gallery.AlbumFileType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * One gallery item. It is Parcelable for a single item and Serializable because the pager keeps
 * the whole item list as one Serializable argument. The like flag and count are changed locally
 * when the user toggles a like.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AlbumFile(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("type")
    val type: AlbumFileType = AlbumFileType.IMAGE,
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("youTubeUrl")
    val youTubeUrl: String? = null,
    @SerializedName("amountOfLikes")
    var amountOfLikes: Int = 0,
    @SerializedName("amountOfComments")
    val amountOfComments: Int = 0,
    @SerializedName("isLiked")
    var isLiked: Boolean = false
) : Parcelable, Serializable
