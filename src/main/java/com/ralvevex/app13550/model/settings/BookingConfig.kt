package com.ralvevex.app13550.model.settings

/**
 * bookingInterval is the step, in minutes, between the free time slots offered in a session. It
 * must be positive.
 */
data class BookingConfig(
        val bookingInterval: Int = 0
)
