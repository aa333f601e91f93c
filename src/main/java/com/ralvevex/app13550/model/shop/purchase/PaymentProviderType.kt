package com.ralvevex.app13550.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The online payment service the server uses. value() is its numeric value, which is what a
 * purchase or booking request sends as the chosen provider.
 */
enum class PaymentProviderType(private val value: Int) {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    LIQ_PAY(1),
    @SerializedName("2")
    VISA(2),
    @SerializedName("3")
    PAY_PAL(3),
    @SerializedName("4")
    CREDIT_GUARD(4);

    fun value(): Int = value
}
