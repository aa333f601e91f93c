package com.ralvevex.app13550.model.feedback

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One emoji answer: url is its picture, variant the value sent when it is picked.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class EmojiVariantsModel(
    @SerializedName("variant")
    val variant: Int = 0,
    @SerializedName("url")
    val url: String? = null
) : Parcelable
