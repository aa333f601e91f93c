package com.ralvevex.app13550.model.settings.deliveryprovider

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipping method offered at checkout. Its prices are given per currency in shipmentPrices; a
 * provider without them is never offered. When minimum price is enabled, shipping is free from
 * the currency's minPriceForFreeShipping on.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class DeliveryProvider(
        val id: Int = 0,
        val name: String = "",
        val shipmentPrices: List<ShipmentPrice>? = null,
        private val minimumPriceEnabled: Boolean = false
) : Parcelable {

    fun isMinimumPriceEnabled(): Boolean = minimumPriceEnabled
}
