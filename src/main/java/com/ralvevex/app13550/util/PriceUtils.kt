/*
 * Formats the first price whose currency id matches the given currency, or returns an empty string
 * when none matches.
 */
package com.ralvevex.app13550.util

import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String {
    return prices.firstOrNull { it.currencyId == currency.id }?.let { correctCurrencyPrice ->
        formatPrice(currency, correctCurrencyPrice.value)
    } ?: ""
}
