package com.ralvevex.app13550.model.booking

import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import org.joda.time.LocalDateTime

/**
 * The server's answer to a booking: the booked services, for the device calendar, and the payment
 * still due, if any.
 */
data class BookingConfirmResponse(
    val bookingConfirmInfo: List<BookingConfirmInfo> = emptyList(),
    val purchaseResponse: PurchaseResponse? = null
) {

    /**
     * One booked service and its time span.
     */
    data class BookingConfirmInfo(
        val serviceName: String,
        val startDate: LocalDateTime,
        val endDate: LocalDateTime
    )
}
