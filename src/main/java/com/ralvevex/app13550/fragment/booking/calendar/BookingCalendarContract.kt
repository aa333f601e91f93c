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

    /**
     * Every view also implements SwipeRefreshLayout's onRefresh, so any screen using this contract
     * must handle pull-to-refresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)

        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)

        fun setMonthDates(dates: MutableList<LocalDateTime>)

        /**
         * The error id is optional, but a message is always supplied.
         */
        fun onRequestError(errorId: Int?, errorMsg: String)

        fun updateCurrentMonth(month: String)
    }

    interface SubstanceView : View {
        fun setFreeTimes(items: MutableList<CalendarItem>)
    }

    /**
     * The view doubles as the click listener for both the calendar and recommended-date adapters.
     */
    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun setTimes(times: MutableList<LocalTime>)

        fun setCalendarItems(times: MutableList<CalendarItem>)

        fun setCalendarItemsWithoutScroll(times: MutableList<CalendarItem>)

        fun addCalendarItems(times: MutableList<CalendarItem>)

        fun addMonthDates(dates: MutableList<LocalDateTime>)

        fun fillRecommendedDates(recommendedDates: MutableList<RecommendedDate>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String

        abstract fun fetchCurrentMonth()

        abstract fun fetchDefaultFreeTimes()

        abstract fun fetchSuggestedFreeTimes()

        abstract fun getSelectedStaffId(): Int

        abstract fun setSelectedStaffId(staffId: Int)

        /**
         * This may return null, so callers must handle the case where no item is set.
         */
        abstract fun getSelectedCalendarItem(): CalendarItem?

        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem)

        abstract fun requestCalendar()

        abstract fun requestPaginationCalendar()

        abstract fun fetchDates()

        /**
         * These open hooks default to no-ops, so a presenter that does not override one silently
         * ignores that call instead of failing to compile.
         */
        open fun fetchTimes() {}

        open fun onBookingDateClicked() {}

        open fun onArrowLeftClicked() {}

        open fun onArrowRightClicked() {}

        open fun setSelectedDatePosition(position: Int) {}
    }
}
