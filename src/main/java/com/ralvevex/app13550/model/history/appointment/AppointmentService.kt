package com.ralvevex.app13550.model.history.appointment

import com.ralvevex.app13550.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * One booked service of an appointment, with its time span and the price paid for it. duration is
 * already formatted for display.
 */
data class AppointmentService(
    val name: String,
    val duration: String,
    val price: ServicePrice,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime
) {

    data class ServicePrice(
        val currency: Currency,
        val value: Double
    )
}
