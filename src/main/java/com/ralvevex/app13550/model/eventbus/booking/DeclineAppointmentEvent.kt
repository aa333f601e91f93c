/*
 * Pairs an appointment with an integer position, and the data class compares both values when
 * checking equality.
 */
package com.ralvevex.app13550.model.eventbus.booking

import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel,
                                   val position: Int)
