package com.ralvevex.app13550.model.shop.coupon

/**
 * A cart product's price before and after a coupon.
 */
data class DiscountedProductModel(
    val name: String,
    val newPrice: Double,
    val oldPrice: Double
)
