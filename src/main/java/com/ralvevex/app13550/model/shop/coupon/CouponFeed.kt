package com.ralvevex.app13550.model.shop.coupon

/**
 * A coupon shown as a news feed card. type and target hold the numeric values of CouponType and
 * CouponTarget; percentDiscountAmount, when set, wins over the per-currency discounts.
 */
data class CouponFeed(
    val couponCode: String? = null,
    val description: String? = null,
    val imageName: String? = null,
    val type: Int? = null,
    val target: Int? = null,
    val percentDiscountAmount: String? = null,
    val discounts: List<Discount> = emptyList()
)
