package com.ralvevex.app13550.model.history.appointment

/**
 * A staff member serving an appointment, with the comment left for the client.
 */
data class AppointmentStaff(
    val name: String?,
    val imageName: String?,
    val comment: String?
)
