package com.ralvevex.app13550.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * What a coupon gives. type() is the numeric value the server uses, which feed coupons carry as a
 * plain number. Only free shipping is told apart; the discount coupons (server values 0 and 1)
 * read as a null type and are applied through percentDiscountAmount or the per-currency discounts.
 */
enum class CouponType(private val type: Int) {
    @SerializedName("2")
    FREE_SHIPPING(2);

    fun type(): Int = type
}
