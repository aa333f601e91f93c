package com.ralvevex.app13550.model.feedback

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a radio question. isSelected is local state set by the question view; the
 * answer sent is radioButtonId.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class RadioButtonModel(
    @SerializedName("radioButtonId")
    val radioButtonId: Int = 0,
    @SerializedName("value")
    val value: String? = null,
    var isSelected: Boolean = false
) : Parcelable
