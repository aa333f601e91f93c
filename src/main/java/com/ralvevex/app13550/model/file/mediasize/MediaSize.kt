package com.ralvevex.app13550.model.file.mediasize

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video. A zero side means the size is unknown.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class MediaSize(
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
) : Parcelable
