/*
 * Defines the contract between the event calendar screen and its presenter. The presenter loads
 * calendar items for a given time, a day's events, or both, and reports back through the view's
 * success and error callbacks.
 */
package com.ralvevex.app13550.fragment.events.calendar

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventCalendarItem
import com.ralvevex.app13550.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventsFullCalendar(timeInMillis: Long)

        abstract fun loadEventsCalendar(timeInMillis: Long)

        abstract fun loadEventsByDate(timeInMillis: Long)
    }

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {

        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)

        fun onLoadEventsSuccess(events: List<Event>)

        /**
         * Either argument may be null, so implementations must handle a missing id or message.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }
}
