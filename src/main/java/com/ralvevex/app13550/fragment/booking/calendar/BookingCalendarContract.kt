/*
 * Defines the contract between a booking calendar screen and its presenter. The presenter's
 * abstract request and fetch methods are answered through the view's success, error and setter
 * callbacks. Every view is also a drawer option listener and a pull-to-refresh listener. Two view
 * variants build on the shared View: one takes free times, the other takes times, calendar items
 * and recommended dates, and also handles clicks from its two adapters.
 */
package com.ralvevex.app13550.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.model.booking.single.FullCalendar
import com.ralvevex.app13550.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13550.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13550.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)

        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)

        fun setMonthDates(dates: List<LocalDateTime>)

        /**
         * Both the error id and the message are optional.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun updateCurrentMonth(month: String)
    }

    /**
     * Free times arrive as a MutableList, so an implementation may change the list it is handed.
     */
    interface SubstanceView : View {
        fun setFreeTimes(items: MutableList<CalendarItem>)
    }

    /**
     * Because this view is itself the click listener for both adapters, item clicks from the
     * calendar and recommended-date lists reach the same object that receives the data.
     */
    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun setTimes(times: List<LocalTime>)

        fun setCalendarItems(times: List<CalendarItem>)

        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)

        fun addCalendarItems(times: List<CalendarItem>)

        fun addMonthDates(dates: List<LocalDateTime>)

        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)
    }

    /**
     * Subclasses must implement the abstract members; the open ones default to empty bodies, so a
     * variant without date arrows or date positions can skip them.
     */
    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String

        abstract fun fetchCurrentMonth()

        abstract fun fetchDefaultFreeTimes()

        abstract fun fetchSuggestedFreeTimes()

        abstract fun getSelectedStaffId(): Int

        abstract fun setSelectedStaffId(staffId: Int)

        /**
         * Returns a nullable item, and the setter also takes null, so the selection can be
         * cleared.
         */
        abstract fun getSelectedCalendarItem(): CalendarItem?

        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)

        abstract fun requestCalendar()

        abstract fun requestPaginationCalendar()

        abstract fun fetchDates()

        open fun fetchTimes() {}

        open fun onBookingDateClicked() {}

        open fun onArrowLeftClicked() {}

        open fun onArrowRightClicked() {}

        open fun setSelectedDatePosition(position: Int) {}
    }
}
