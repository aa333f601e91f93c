package com.ralvevex.app13550.model.booking

import org.joda.time.LocalDateTime

/**
 * A date the server suggests for booking.
 */
data class RecommendedDate(
    val date: LocalDateTime
)
