package com.ralvevex.app13550.model.tool

import com.ralvevex.app13550.model.shop.productdetails.price.Price

object ShopPriceExtractor {

    /**
     * The value of the first price in the given currency; 0.0 when the list has none in it.
     */
    fun extract(prices: List<Price>, currencyId: Int): Double {
        return prices.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
    }
}
