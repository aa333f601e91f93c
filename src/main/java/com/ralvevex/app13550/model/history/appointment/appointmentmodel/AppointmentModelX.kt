package com.ralvevex.app13550.model.history.appointment.appointmentmodel

/**
 * Marks the appointment cancelled after the server has declined it.
 */
fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
