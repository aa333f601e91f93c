package com.ralvevex.app13550.model.chat.chatmember

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.chat.MemberType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A participant of a conversation, such as a message's owner.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ChatMember(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("memberType")
    val memberType: MemberType = MemberType.CLIENT,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("imageName")
    val imageName: String? = null
) : Parcelable
