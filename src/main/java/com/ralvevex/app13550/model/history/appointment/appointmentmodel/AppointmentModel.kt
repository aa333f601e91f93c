package com.ralvevex.app13550.model.history.appointment.appointmentmodel

import com.ralvevex.app13550.model.history.appointment.AppointmentService
import com.ralvevex.app13550.model.history.appointment.AppointmentStaff
import com.ralvevex.app13550.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booked appointment of the user. Amounts are in currency and duration is in minutes. bookingId
 * is the number shown to the user, bookingInfoId the id its details are loaded by and
 * referenceNumber the one a cancellation is sent with. isAbleToCancel is false once the
 * cancellation window has passed.
 */
class AppointmentModel(
    private val bookingId: Int,
    private val bookingInfoId: Int,
    private val bookingDate: LocalDateTime,
    val referenceNumber: String,
    var status: AppointmentStatus,
    val isAbleToCancel: Boolean,
    val duration: Int,
    val currency: Currency,
    val price: Double,
    val deposit: Double,
    val discount: Double,
    val appointmentServices: List<AppointmentService>,
    val appointmentStaffs: List<AppointmentStaff>?
) {

    fun getBookingId(): Int = bookingId

    fun getBookingInfoId(): Int = bookingInfoId

    fun getBookingDate(): LocalDateTime = bookingDate
}
