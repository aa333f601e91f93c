/*
 * How a booking is paid; Gson reads the server's 0 and 1 as these values.
 */
package com.ralvevex.app13550.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0")
    CASH,
    @SerializedName("1")
    CREDIT_CARD
}
