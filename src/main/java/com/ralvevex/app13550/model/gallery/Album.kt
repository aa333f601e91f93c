/*
 * A gallery album as Gson reads it: id, name, image name and item count, with zero or null kept
 * for any missing key.
 */
package com.ralvevex.app13550.model.gallery

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Album(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("imageName")
    val imageName: String? = null,
    @SerializedName("itemsCount")
    val itemsCount: Int = 0
) : Parcelable
