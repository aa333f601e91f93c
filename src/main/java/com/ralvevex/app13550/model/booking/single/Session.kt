package com.ralvevex.app13550.model.booking.single

import com.ralvevex.app13550.model.booking.Staff
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A span of time in which a staff member is free to give the service.
 */
data class Session(
    val staff: Staff,
    val service: BookingService,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime
)
