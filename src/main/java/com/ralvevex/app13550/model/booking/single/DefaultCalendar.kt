package com.ralvevex.app13550.model.booking.single

import org.joda.time.LocalDateTime

/**
 * The free sessions of a single service, day by day.
 */
class DefaultCalendar(
    val days: List<Day>
) {

    class Day(
        val date: LocalDateTime,
        val sessions: List<Session>
    )
}
