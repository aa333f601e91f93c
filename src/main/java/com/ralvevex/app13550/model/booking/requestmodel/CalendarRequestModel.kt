package com.ralvevex.app13550.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the free times between startDate and endDate of a service booked with the given
 * additional services.
 */
class CalendarRequestModel(
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val additionalServiceIds: List<Int>,
    val isGroupAppointment: Boolean
)
