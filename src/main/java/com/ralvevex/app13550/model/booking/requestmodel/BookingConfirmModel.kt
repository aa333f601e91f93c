package com.ralvevex.app13550.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One service of a booking request with its start time; staffId is null when any staff member
 * will do.
 */
class BookingConfirmModel(
    val serviceId: Int,
    val staffId: Int?,
    val startTime: LocalDateTime
)
