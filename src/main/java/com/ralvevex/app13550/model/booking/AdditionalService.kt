package com.ralvevex.app13550.model.booking

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * An extra that can be booked with a service. duration is in minutes.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AdditionalService(
    val id: Int = 0,
    val name: String = "",
    val duration: Int = 0,
    val image: String? = null,
    val prices: List<Price> = emptyList()
) : Parcelable
