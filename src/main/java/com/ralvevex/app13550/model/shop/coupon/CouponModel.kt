package com.ralvevex.app13550.model.shop.coupon

/**
 * The server's answer to a coupon code: the ids of the products or services it applies to, and
 * either a percent or fixed per-currency discounts.
 */
data class CouponModel(
    val type: CouponType? = null,
    val applicantIds: List<Int> = emptyList(),
    val percentDiscountAmount: Double? = null,
    val discounts: List<Discount> = emptyList()
)
