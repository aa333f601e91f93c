package com.ralvevex.app13550.model.booking.single

import com.ralvevex.app13550.model.booking.RecommendedDate

/**
 * The dates and calendar loaded for another month of a single service.
 */
data class DefaultCalendarPaginationModel(
    val recommendedDates: List<RecommendedDate>,
    val defaultCalendar: DefaultCalendar
)
