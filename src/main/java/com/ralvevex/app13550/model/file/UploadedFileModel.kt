package com.ralvevex.app13550.model.file

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One stored file as the upload endpoints return it: the stored name, its preview image and the
 * name shown to users.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class UploadedFileModel(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null
) : Parcelable
