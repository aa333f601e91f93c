package com.ralvevex.app13550.model.booking.bookingservice

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.model.shop.coupon.Discount
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service. duration is in minutes; prices and deposits are per currency.
 * couponDiscounts holds the amounts a coupon takes off, per currency, once one is applied.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class BookingService(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val image: String? = null,
    val duration: Int = 0,
    val isGroupAppointment: Boolean = false,
    val prices: List<Price> = emptyList(),
    val deposits: List<Price> = emptyList(),
    val additionalServices: List<AdditionalService> = emptyList(),
    var couponDiscounts: List<Discount> = emptyList()
) : Parcelable
