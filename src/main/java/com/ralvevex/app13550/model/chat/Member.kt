package com.ralvevex.app13550.model.chat

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A receiver of a new conversation's first message. An admin receiver has no id: the server
 * picks the admin.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Member(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("memberType")
    val memberType: MemberType
) : Parcelable
