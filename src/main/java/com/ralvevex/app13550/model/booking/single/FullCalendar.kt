package com.ralvevex.app13550.model.booking.single

import com.ralvevex.app13550.model.booking.Appointment
import com.ralvevex.app13550.model.booking.RecommendedDate

/**
 * Everything the calendar screen shows for a single service.
 */
data class FullCalendar(
    val appointment: Appointment,
    val recommendedDates: List<RecommendedDate>,
    val calendar: DefaultCalendar
)
