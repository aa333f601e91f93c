package com.ralvevex.app13550.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the recommended dates from startDate on of a service booked with the given additional
 * services.
 */
class SuggestedDatesRequestModel(
    val additionalServiceIds: List<Int>,
    val startDate: LocalDateTime,
    val isGroupAppointment: Boolean
)
