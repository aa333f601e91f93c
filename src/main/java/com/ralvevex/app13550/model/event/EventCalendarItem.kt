package com.ralvevex.app13550.model.event

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A day of the requested month; isEventsExists tells whether it has at least one event.
 */
data class EventCalendarItem(
    @SerializedName("day")
    val day: LocalDateTime,
    @SerializedName("isEventsExists")
    val isEventsExists: Boolean = false
)
