package com.ralvevex.app13550.model.booking.bookingservice

import android.util.SparseArray
import com.ralvevex.app13550.model.shop.productdetails.price.Price

private const val ONE_HUNDRED_PERCENT = 100

/**
 * True when an applied coupon takes something off the price in some currency.
 */
val BookingService.isDiscounted: Boolean
    get() = couponDiscounts.any { it.value > 0.0 }

/**
 * The prices once the coupon discount of the same currency is taken off, never below 0. For
 * example, 50.0 with a discount of 10.0 gives 40.0; a currency without a discount keeps its price.
 */
fun BookingService.calculateFinalPrices(): List<Price> {
    return prices.map { price ->
        val discount = couponDiscounts.firstOrNull { it.currencyId == price.currencyId }?.value ?: 0.0
        Price(price.currencyId, (price.value - discount).coerceAtLeast(0.0))
    }
}

/**
 * Currency id to the share of the price the coupon takes off, in percent: a price of 50.0 with a
 * discount of 10.0 gives 20.0. Currencies priced 0 are left out.
 */
fun BookingService.calculateDiscountPercent(): SparseArray<Double> {
    val finalPrices = calculateFinalPrices()
    val percents = SparseArray<Double>()
    prices.filter { it.value > 0.0 }.forEach { price ->
        val finalPrice = finalPrices.first { it.currencyId == price.currencyId }.value
        percents.put(price.currencyId, (price.value - finalPrice) / price.value * ONE_HUNDRED_PERCENT)
    }
    return percents
}
