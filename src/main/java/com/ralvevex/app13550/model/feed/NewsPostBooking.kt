package com.ralvevex.app13550.model.feed

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The bookable service a booking post shows. appointmentId opens its calendar; isDeleted is true
 * once the service was removed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class NewsPostBooking(
    @SerializedName("appointmentId")
    val appointmentId: Int? = null,
    @SerializedName("imageName")
    val imageName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("prices")
    val prices: List<Price>? = null,
    @SerializedName("isDeleted")
    val isDeleted: Boolean = false
) : Parcelable
