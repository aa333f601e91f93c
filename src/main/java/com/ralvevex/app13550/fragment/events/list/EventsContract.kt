/*
 * Defines both sides of the events list screen. The View also serves as the swipe-refresh listener
 * and as each event row's click listener. The Presenter loads events page by page, toggles
 * attendance and shares events. It reports back through the success callbacks, updateEvent and
 * onRequestError.
 */
package com.ralvevex.app13550.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventsResponseModel
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener,
            BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener,
            BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener,
            OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)
        /**
         * Receives each page after the first, following loadMoreEvents; onGetEventsSuccess
         * receives the first page.
         */
        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun updateEvent(eventId: Long)
        /**
         * Either argument may be null, so implementations must handle a missing id or message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun serverTitle(): String
        abstract fun loadEvents()

        /**
         * Checked before loadMoreEvents, so the view neither requests past the final page nor
         * starts a second request while one is running.
         */
        abstract fun shouldLoadMore(): Boolean
        abstract fun loadMoreEvents()

        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun onPause()
    }
}
