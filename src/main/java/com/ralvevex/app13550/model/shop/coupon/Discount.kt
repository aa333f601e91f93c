package com.ralvevex.app13550.model.shop.coupon

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A fixed discount amount in one currency.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Discount(
    val currencyId: Int = 0,
    val value: Double = 0.0
) : Parcelable
