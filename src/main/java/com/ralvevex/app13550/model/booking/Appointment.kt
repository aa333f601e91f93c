package com.ralvevex.app13550.model.booking

/**
 * A service as the calendar needs it: whether it is booked as a group, its duration in minutes and
 * the staff who serve it.
 */
data class Appointment(
    val isGroupAppointment: Boolean = false,
    val serviceDuration: Int = 0,
    val staffs: List<Staff> = emptyList()
)
