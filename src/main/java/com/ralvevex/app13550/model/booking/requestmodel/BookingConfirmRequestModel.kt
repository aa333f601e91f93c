package com.ralvevex.app13550.model.booking.requestmodel

import com.ralvevex.app13550.model.booking.AppointmentType
import com.ralvevex.app13550.model.booking.payment.BookingPaymentInfo

/**
 * Body of a booking request. coupon is null when no code was entered.
 */
class BookingConfirmRequestModel(
    val appointmentType: AppointmentType,
    val comment: String,
    val coupon: String?,
    val paymentInfo: BookingPaymentInfo,
    val bookings: List<BookingConfirmModel>
)
