/*
 * Declares Retrofit endpoints for app events. It covers a list keyed by an optional id, the events
 * on a date, per-day calendar entries, one event's details, and subscribing or unsubscribing. Date
 * lookups pass a Long millisecond stamp under the dateStamp query key.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventCalendarItem
import com.ralvevex.app13550.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    /**
     * A null eventId leaves appEventId out of the query.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Subscribe and unsubscribe are GET requests, not POST, and return an unparsed body.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
