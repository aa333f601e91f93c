package com.ralvevex.app13550.model.booking.payment

/**
 * How a booking is paid: by cash or card, in which currency, in full or by deposit, and through
 * which provider (a PaymentProviderType value, -1 when none is chosen).
 */
class BookingPaymentInfo(
    val paymentType: PaymentType,
    val currencyId: Int,
    val isFull: Boolean,
    val paymentProvider: Int
)
