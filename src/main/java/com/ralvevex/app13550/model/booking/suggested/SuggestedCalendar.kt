package com.ralvevex.app13550.model.booking.suggested

import org.joda.time.LocalDateTime

/**
 * The suggested combinations of a service with additional services, day by day.
 */
class SuggestedCalendar(
    val days: List<Day>
) {

    class Day(
        val date: LocalDateTime,
        val combinations: List<Combination>
    )
}
