package com.ralvevex.app13550.model.settings.deliveryprovider

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A delivery provider's prices in one currency: price is the shipping cost, minimumPrice the cart
 * total needed for the provider to be offered, minPriceForFreeShipping the cart total from which
 * shipping is free.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ShipmentPrice(
        val currencyId: Int = 0,
        val price: Double = 0.0,
        val minimumPrice: Double = 0.0,
        val minPriceForFreeShipping: Double = 0.0
) : Parcelable
