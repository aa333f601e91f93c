package com.ralvevex.app13550.model.booking.suggested

import com.ralvevex.app13550.model.booking.RecommendedDate

/**
 * The dates and suggested calendar loaded for another month.
 */
data class SuggestedCalendarPaginationModel(
    val recommendedDates: List<RecommendedDate>,
    val suggestedCalendar: SuggestedCalendar
)
