/*
 * Declares Retrofit endpoints for the booking flow. It covers categories, the services in a
 * category and a single appointment. It also covers calendars and date suggestions for an
 * appointment, confirming or declining a booking, and applying a coupon. The calendar calls are
 * POSTs that put the appointment id in the path and a request model in the body. Nothing here
 * enforces a call order; declineBooking takes the booking's reference number as a String.
 */
package com.ralvevex.app13550.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {
    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    /**
     * getCalendar and getSuggestedCalendar send the same CalendarRequestModel body under the same
     * id. They differ only in the path suffix and in the type the reply is parsed into.
     */
    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<SuggestedCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(
        @Path("appointmentId") serviceId: Int,
        @Body suggestedDatesRequestModel: SuggestedDatesRequestModel
    ): Deferred<List<RecommendedDate>>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    /**
     * The reference number fills the path segment, and Retrofit URL-encodes the String value
     * before sending.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    /**
     * The coupon code goes in the query string, and the service ids become the request body
     * through the configured converter. For example, couponCode "X" with ids [3, 7] posts [3, 7]
     * to Coupon/booking?couponCode=X.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(
        @Query("couponCode") couponCode: String,
        @Body servicesIds: List<Int>
    ): Deferred<CouponModel>

}
