package com.ralvevex.app13550.model.event

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An app event. endDate is null for events without a set end. canSubscribe and isSubscribed come
 * from the server for the current user; the screens flip both after a subscribe or unsubscribe.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Event(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("attachments")
    val attachments: List<ServerAttachment>,
    @SerializedName("location")
    val location: Location,
    @SerializedName("startDate")
    val startDate: LocalDateTime,
    @SerializedName("endDate")
    val endDate: LocalDateTime?,
    @SerializedName("canSubscribe")
    val canSubscribe: Boolean,
    @SerializedName("isSubscribed")
    val isSubscribed: Boolean
) : Parcelable
