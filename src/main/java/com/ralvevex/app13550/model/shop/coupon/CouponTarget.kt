package com.ralvevex.app13550.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * What a coupon applies to. type() is the numeric value the server uses.
 */
enum class CouponTarget(private val type: Int) {
    @SerializedName("0")
    WHOLE_SHOP(0),
    @SerializedName("1")
    ALL_SERVICES(1);

    fun type(): Int = type
}
