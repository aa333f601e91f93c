/*
 * Wraps EventApi endpoints in the same callback pattern as the other repositories. Each callback
 * method takes the request from eventApi and passes it, with the caller's context, callbacks and
 * tokenErrorHandler, to runAsync or runWithoutResultAsync. getEventByDate and getEventsCalendar
 * also come as overloads that return the api's Deferred directly, for callers that await inside
 * their own coroutine. No state is kept beyond the two constructor references.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.EventApi
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventCalendarItem
import com.ralvevex.app13550.model.event.EventsResponseModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

/**
 * Holds only the injected api and the token handler, and the handler is shared by every
 * callback-style request.
 */
class EventRepository(
    private val eventApi: EventApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * eventId is nullable and forwarded unchanged, and the whole result arrives as one
     * EventsResponseModel.
     */
    fun getEvents(
        eventId: Long?,
        coroutineContext: CoroutineContext,
        onSuccess: (eventsResponseModel: EventsResponseModel) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.getEvents(eventId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Subscribe and unsubscribe deliver no body, so onSuccess only signals that the request
     * succeeded.
     */
    fun subscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.subscribeEvent(eventId).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun unSubscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun getEventDetails(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (event: Event) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.getEventDetails(eventId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Returns the api Deferred as-is. tokenErrorHandler is not involved, so whoever awaits it must
     * handle failures itself.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> {
        return eventApi.getEventsByDate(timeInMillis)
    }

    /**
     * Kotlin picks this overload when a context and callbacks are supplied. It calls
     * eventApi.getEventsByDate afresh instead of reusing a Deferred from the other overload.
     */
    fun getEventByDate(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (events: List<Event>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.getEventsByDate(timeInMillis).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Like the Deferred getEventByDate: nothing here handles token errors.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> {
        return eventApi.getEventsCalendar(timeInMillis)
    }

    /**
     * This is the callback twin of the Deferred getEventsCalendar. timeInMillis is passed through
     * unchanged, so no rounding to a day or month happens here.
     */
    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (events: List<EventCalendarItem>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        eventApi.getEventsCalendar(timeInMillis).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

}
