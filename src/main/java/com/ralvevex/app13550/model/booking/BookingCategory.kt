package com.ralvevex.app13550.model.booking

/**
 * A group of bookable services. Hidden categories are not listed.
 */
data class BookingCategory(
    val id: Int = 0,
    val title: String = "",
    val image: String? = null,
    val isVisible: Boolean = false
)
