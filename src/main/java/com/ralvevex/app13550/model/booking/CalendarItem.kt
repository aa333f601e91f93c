package com.ralvevex.app13550.model.booking

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * One bookable slot. The three lists are aligned by index: entry i of staffs, services and times
 * is one step of the booking (who, what, when).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CalendarItem(
    val staffs: List<Staff>,
    val services: List<BookingService>,
    val times: List<LocalDateTime>,
    val isFree: Boolean
) : Parcelable
