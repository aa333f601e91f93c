/*
 * Exposes BookingApi calls for categories, services, appointments, calendars, confirmation,
 * decline and coupons. Most methods take a coroutine context and two callbacks and pass the API's
 * value, together with them and the shared tokenErrorHandler, to runAsync, or to
 * runWithoutResultAsync when nothing comes back to the caller. getRecommendedDates and one
 * overload each of getCalendar and getSuggestedCalendar instead return the Deferred untouched, so
 * the caller awaits it and deals with failures itself, without tokenErrorHandler. Category ids
 * feed getBookingServices, while service ids key the appointment, date and calendar lookups.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.BookingApi
import com.ralvevex.app13550.model.booking.Appointment
import com.ralvevex.app13550.model.booking.BookingCategory
import com.ralvevex.app13550.model.booking.BookingConfirmResponse
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13550.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13550.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13550.model.booking.single.DefaultCalendar
import com.ralvevex.app13550.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class BookingRepository constructor(
        private val bookingApi: BookingApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Uses runWithoutResultAsync, so onSuccess takes no arguments and any body the API returns is
     * not passed on; the reference number is sent as given.
     */
    fun declineBooking(referenceNumber: String,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.declineBooking(referenceNumber).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingCategory>) -> Unit,
                             onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.bookingCategories().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives a MutableList rather than the read-only List of getBookingCategories, so
     * the receiver may edit the services for categoryId in place.
     */
    fun getBookingServices(categoryId: Int,
                           coroutineContext: CoroutineContext,
                           onSuccess: (MutableList<BookingService>) -> Unit,
                           onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.getBookingServices(categoryId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.getAppointment(serviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the API's Deferred directly, with no callbacks and no tokenErrorHandler, so the
     * caller must await it and catch failures.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
            bookingApi.getRecommendedDates(serviceId, requestModel)

    /**
     * Raw form of getCalendar; the overload below makes the same API call with the same arguments
     * but routes the result through runAsync and tokenErrorHandler.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingApi.getCalendar(serviceId, calendarRequestModel)

    fun getCalendar(serviceId: Int,
                    calendarRequestModel: CalendarRequestModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (DefaultCalendar) -> Unit,
                    onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.getCalendar(serviceId, calendarRequestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Mirrors the getCalendar pair: this overload returns the Deferred for the caller to await,
     * while the next one delivers the SuggestedCalendar through onSuccess.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)

    fun getSuggestedCalendar(serviceId: Int,
                             calendarRequestModel: CalendarRequestModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: (SuggestedCalendar) -> Unit,
                             onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.confirmBooking(bookingConfirmRequestModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * couponCode and servicesIds are sent together as given; the resulting CouponModel reaches
     * onSuccess, and onFailed takes a numeric code and a message.
     */
    fun applyBookingCoupon(couponCode: String,
                           servicesIds: List<Int>,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CouponModel) -> Unit,
                           onFailed: (code: Int, message: String) -> Unit) {
        bookingApi.applyBookingCoupon(couponCode, servicesIds).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
