/*
 * Drives a booking calendar screen month by month. It keeps the shown month and the chosen day
 * index, asks the base presenter's request helpers for recommended dates plus a calendar for that
 * month, stores the merged result, then pushes dates and free times to the view. Whether the plain
 * calendar or the suggested one is used depends only on whether additionalServiceIds is empty.
 * Date clicks must follow setSelectedDatePosition, since free times are read from the day at that
 * index.
 */
package com.ralvevex.app13550.fragment.booking.calendar.presenter

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.model.booking.Appointment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13550.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13550.model.booking.single.DefaultCalendar
import com.ralvevex.app13550.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app13550.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13550.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app13550.util.extension.zip
import org.joda.time.LocalDateTime

class SubstanceBookingCalendarPresenter(
    private val view: BookingCalendarContract.SubstanceView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Index into the currently loaded days list; callers must keep it below that list's size, as
     * it is used directly as an index.
     */
    private var selectedDatePosition = 0
    /**
     * Start point of the shown month: today's date and time for the current month, otherwise the
     * first day of a later month.
     */
    private var selectedMonth = LocalDateTime.now()

    override fun fetchCurrentMonth() {
        // Always names today's month, regardless of selectedMonth.
        val month = LocalDateTime.now().monthOfYear().asText
        view.updateCurrentMonth(month)
    }

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            val sessions = fullCalendar.calendar.days[selectedDatePosition].sessions
            val defaultCalendarList = getDefaultFreeTimeSet(sessions)

            val freeTimeUniquesList = arrayListOf<CalendarItem>()
            val addedTimeSet = hashSetOf<LocalDateTime>() // In order to avoid duplicates

            defaultCalendarList.forEach {
                // Uniqueness is keyed on each item's first time only, so later items starting at
                // an already seen time are dropped even if their other times differ. The first
                // occurrence wins, and every item needs at least one time or first() throws.
                if (addedTimeSet.add(it.times.first())) {
                    freeTimeUniquesList.add(it)
                }
            }
            view.setFreeTimes(freeTimeUniquesList)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            view.setFreeTimes(getSuggestedTimeSet(fullSuggestedCalendar.suggestedCalendar
                    .days[selectedDatePosition].combinations).toMutableList())
        }
    }

    override fun fetchDates() {
        // An empty list of extra services selects the plain calendar, and any extra service
        // selects the suggested one, the same split used in onBookingDateClicked.
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { it.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { it.date })
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Going back does nothing once the shown month is the current one, so no past month is
        // requested.
        if (selectedMonth.monthOfYear != LocalDateTime.now().monthOfYear
                || selectedMonth.year != LocalDateTime.now().year) {
            selectedMonth = selectedMonth.minusMonths(1)
            if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                    selectedMonth.year == LocalDateTime.now().year) {
                // Landing on the current month resets to now instead of the first. For example,
                // with now at 15 June and 1 July shown, left gives 1 June, which becomes 15 June
                // at the current time, so the request starts from today.
                selectedMonth = LocalDateTime.now()
            }
            val month = selectedMonth.monthOfYear().asText
            view.updateCurrentMonth(month)
            requestPaginationCalendar()
        }
    }

    override fun onArrowRightClicked() {
        // From 15 June this gives 15 July, then 1 July, so each later month is requested from its
        // first day.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)
        val month = selectedMonth.monthOfYear().asText
        view.updateCurrentMonth(month)
        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        createDefaultPaginationCalendarRequest(fullCalendar.appointment)
    }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        val datesRequestModel =
            SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        // The range runs one month from selectedMonth, for example 1 July to 1 August, or 15 June
        // to 15 July for the current month.
        val calendarRequestModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1),
                additionalServiceIds, appointment.isGroupAppointment)
        // Runs both requests and hands the pair of results to the success block, recommended dates
        // first; a failure goes to the view's error handler.
        zip(coroutineContext,
                getRecommendedDatesRequest(datesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel),
                {
                    loadedDefaultPaginationCalendar(it.first, it.second)
                },
                view::onRequestError)
    }

    private fun loadedDefaultPaginationCalendar(
        datesList: List<RecommendedDate>,
        calendarResponseModel: DefaultCalendar
    ) {
        val paginationCalendar = DefaultCalendarPaginationModel(datesList, calendarResponseModel)
        // copy keeps the appointment and other fields, replacing only the dates and the calendar,
        // which the following fetch calls then read.
        fullCalendar = fullCalendar.copy(
                recommendedDates = paginationCalendar.recommendedDates,
                calendar = paginationCalendar.defaultCalendar)
        // Must run after the assignment above, since both calls read fullCalendar; free times come
        // from the day still at selectedDatePosition.
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() {
        createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
    }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        // Builds the same request models as the default path; only the calendar request differs.
        val datesRequestModel =
            SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1),
                additionalServiceIds, appointment.isGroupAppointment)
        zip(coroutineContext,
                getRecommendedDatesRequest(datesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel),
                {
                    loadedSuggestedPaginationCalendar(it.first, it.second)
                },
                view::onRequestError)
    }

    private fun loadedSuggestedPaginationCalendar(
        datesList: List<RecommendedDate>,
        calendarResponseModel: SuggestedCalendar
    ) {
        val paginationCalendar = SuggestedCalendarPaginationModel(datesList, calendarResponseModel)
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = paginationCalendar.recommendedDates,
                suggestedCalendar = paginationCalendar.suggestedCalendar)
        // Runs after the store for the same reason as the default path, reading
        // fullSuggestedCalendar.
        fetchDates()
        fetchSuggestedFreeTimes()
    }
}
