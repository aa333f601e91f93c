/*
 * Appointment state; Gson matches the server's values 0, 1 and 2 to these constants.
 */
package com.ralvevex.app13550.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0")
    BOOKED,
    @SerializedName("1")
    CANCELED,
    @SerializedName("2")
    COMPLETED
}
