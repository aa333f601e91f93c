/*
 * Loads calendar data from the event repository held by the menu controller and forwards the
 * results to the view. Each request runs in the presenter's coroutine context and passes failures
 * to onLoadEventsError.
 */
package com.ralvevex.app13550.fragment.events.calendar

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.zip

class EventCalendarPresenter(
    private val view: EventCalendarContract.View,
    menuController: MenuController
) : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Both requests use the same millis, and the combined result arrives as a pair, with
        // calendar items first and the day's events second.
        zip(coroutineContext,
            eventRepository.getEventsCalendar(timeInMillis),
            eventRepository.getEventByDate(timeInMillis),
            {
                // Only calendar items whose isEventsExists is true reach the view.
                view.onLoadEventsCalendarSuccess(it.first.filter { eventCalendarItem -> eventCalendarItem.isEventsExists })
                view.onLoadEventsSuccess(it.second)
            },
            view::onLoadEventsError
        )
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(
            timeInMillis,
            coroutineContext,
            { view.onLoadEventsCalendarSuccess(it.filter { eventCalendarItem -> eventCalendarItem.isEventsExists }) },
            view::onLoadEventsError
        )
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        // Events reach the view unfiltered, unlike the calendar items in the other two loads.
        eventRepository.getEventByDate(timeInMillis, coroutineContext, view::onLoadEventsSuccess, view::onLoadEventsError)
    }
}
