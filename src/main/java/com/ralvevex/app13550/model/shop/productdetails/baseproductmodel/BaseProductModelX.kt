package com.ralvevex.app13550.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension

/**
 * Compares discounted prices; null when dimensions is null or empty.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? {
    return dimensions?.minByOrNull { it.discountedPrice(currencyId) }
}

/**
 * Null dimensions or a single one counts as same; an empty list gives false.
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean {
    val dimensionsList = dimensions ?: return true

    val firstPrice = dimensionsList.firstOrNull()?.price(currencyId) ?: -1.0
    if (dimensionsList.size == 1)
        return true

    // Every dimension must cost what the first does (an empty list has no first price).
    return dimensionsList.isNotEmpty() && dimensionsList.all { it.price(currencyId) == firstPrice }
}
