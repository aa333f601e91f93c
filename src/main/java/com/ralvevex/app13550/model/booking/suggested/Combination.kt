package com.ralvevex.app13550.model.booking.suggested

import com.ralvevex.app13550.model.booking.Staff
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A suggested start for a service with the staff member giving it; combinations are the
 * additional services that follow it, in order.
 */
data class Combination(
    val staff: Staff,
    val service: BookingService,
    val startTime: LocalDateTime,
    val combinations: List<Combination> = emptyList()
)
