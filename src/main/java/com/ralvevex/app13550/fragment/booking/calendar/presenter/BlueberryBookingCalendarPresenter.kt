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
import org.joda.time.LocalTime
import timber.log.Timber

/**
 * Presenter of the blueberry calendar grid: one column per loaded date, one row per time of day
 * that has a free slot on any loaded date. Cells are sent column by column (all times of the first
 * date, then all times of the next date...), as the horizontal grid of the view lays them out.
 * Scrolling to the last loaded date appends the following month.
 */
class BlueberryBookingCalendarPresenter(
    private val view: BookingCalendarContract.BlueberryView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * The rows of the grid that the view shows now.
     */
    private var times: List<LocalTime> = emptyList()

    /**
     * Start of the next month to load; null until a calendar is shown.
     */
    private var nextPageStart: LocalDateTime? = null

    /**
     * The view asks for the next month on every scroll event at the end of the dates, so a page
     * is requested only when no other one is loading.
     */
    private var isPageLoading = false

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    override fun fetchTimes() {
        times = getTimes(getFreeItemsByDate())
        view.setTimes(times)
    }

    override fun fetchDates() {
        val dates = getFreeItemsByDate().map { it.first }
        view.setMonthDates(dates)
        nextPageStart = getNextPageStart(dates, LocalDateTime.now().plusMonths(1))
    }

    override fun fetchDefaultFreeTimes() {
        showCalendarItems(getDefaultFreeItemsByDate())
    }

    override fun fetchSuggestedFreeTimes() {
        showCalendarItems(getSuggestedFreeItemsByDate())
    }

    /**
     * The grid keeps its scroll position when the rows stay the same (e.g. after a staff change);
     * new rows rebuild the grid from its start.
     */
    private fun showCalendarItems(freeItemsByDate: List<Pair<LocalDateTime, List<CalendarItem>>>) {
        val newTimes = getTimes(freeItemsByDate)
        if (newTimes == times) {
            view.setCalendarItemsWithoutScroll(getCalendarItems(freeItemsByDate, times))
        } else {
            times = newTimes
            view.setTimes(times)
            view.setCalendarItems(getCalendarItems(freeItemsByDate, times))
        }
    }

    private fun getFreeItemsByDate(): List<Pair<LocalDateTime, List<CalendarItem>>> {
        return if (additionalServiceIds.isEmpty()) {
            getDefaultFreeItemsByDate()
        } else {
            getSuggestedFreeItemsByDate()
        }
    }

    private fun getDefaultFreeItemsByDate(): List<Pair<LocalDateTime, List<CalendarItem>>> =
            getDefaultFreeItemsByDate(fullCalendar.calendar.days)

    private fun getDefaultFreeItemsByDate(days: List<DefaultCalendar.Day>) =
            days.map { day -> Pair(day.date, getDefaultFreeTimeSet(day.sessions)) }

    private fun getSuggestedFreeItemsByDate(): List<Pair<LocalDateTime, List<CalendarItem>>> =
            getSuggestedFreeItemsByDate(fullSuggestedCalendar.suggestedCalendar.days)

    private fun getSuggestedFreeItemsByDate(days: List<SuggestedCalendar.Day>) =
            days.map { day -> Pair(day.date, getSuggestedTimeSet(day.combinations)) }

    /**
     * Every time of day that has a free slot on at least one of the dates, in ascending order.
     */
    private fun getTimes(freeItemsByDate: List<Pair<LocalDateTime, List<CalendarItem>>>): List<LocalTime> {
        val timeItems = mutableListOf<CalendarItem>()
        freeItemsByDate
                .flatMap { it.second }
                .forEach { item ->
                    if (!isFreeTimeExists(timeItems, item.times.first().toLocalTime())) {
                        timeItems += item
                    }
                }
        return timeItems
                .map { it.times.first().toLocalTime() }
                .sorted()
    }

    /**
     * One cell per date and time: the free slot starting then, or a busy cell holding only that
     * date-time.
     */
    private fun getCalendarItems(freeItemsByDate: List<Pair<LocalDateTime, List<CalendarItem>>>,
                                 times: List<LocalTime>): List<CalendarItem> {
        return freeItemsByDate.flatMap { (date, items) ->
            times.map { time ->
                val dateTime = date.toLocalDate().toLocalDateTime(time)
                items.firstOrNull { item ->
                    val start = item.times.first()
                    isDaysEquals(start, dateTime) && start.toLocalTime().isEqual(time)
                } ?: CalendarItem(emptyList(), emptyList(), listOf(dateTime), false)
            }
        }
    }

    /**
     * The day after the last loaded date; when no date was loaded, the end of the loaded range.
     */
    private fun getNextPageStart(dates: List<LocalDateTime>, rangeEnd: LocalDateTime): LocalDateTime {
        val lastDate = dates.lastOrNull() ?: return rangeEnd
        return lastDate.toLocalDate().plusDays(1).toLocalDateTime(LocalTime.MIDNIGHT)
    }

    override fun requestDefaultPaginationCalendar() {
        val start = nextPageStart ?: return
        if (isPageLoading) {
            return
        }
        Timber.d("requestDefaultPaginationCalendar from %s", start)
        isPageLoading = true
        val appointment = fullCalendar.appointment
        zip(coroutineContext,
                getRecommendedDatesRequest(getDatesRequestModel(appointment, start)),
                getDefaultCalendarRequest(getCalendarRequestModel(appointment, start)),
                {
                    isPageLoading = false
                    loadedDefaultPaginationCalendar(start, DefaultCalendarPaginationModel(it.first, it.second))
                },
                { errorCode: Int?, errorMessage: String? ->
                    isPageLoading = false
                    view.onRequestError(errorCode, errorMessage)
                })
    }

    private fun loadedDefaultPaginationCalendar(start: LocalDateTime, paginationCalendar: DefaultCalendarPaginationModel) {
        val newDays = paginationCalendar.defaultCalendar.days
        fullCalendar = fullCalendar.copy(
                recommendedDates = mergeRecommendedDates(fullCalendar.recommendedDates, paginationCalendar.recommendedDates),
                calendar = DefaultCalendar(fullCalendar.calendar.days + newDays))
        view.fillRecommendedDates(fullCalendar.recommendedDates)
        addPage(start, getDefaultFreeItemsByDate(newDays), getDefaultFreeItemsByDate())
    }

    override fun requestSuggestedPaginationCalendar() {
        val start = nextPageStart ?: return
        if (isPageLoading) {
            return
        }
        Timber.d("requestSuggestedPaginationCalendar from %s", start)
        isPageLoading = true
        val appointment = fullSuggestedCalendar.appointment
        zip(coroutineContext,
                getRecommendedDatesRequest(getDatesRequestModel(appointment, start)),
                getSuggestedCalendarRequest(getCalendarRequestModel(appointment, start)),
                {
                    isPageLoading = false
                    loadedSuggestedPaginationCalendar(start, SuggestedCalendarPaginationModel(it.first, it.second))
                },
                { errorCode: Int?, errorMessage: String? ->
                    isPageLoading = false
                    view.onRequestError(errorCode, errorMessage)
                })
    }

    private fun loadedSuggestedPaginationCalendar(start: LocalDateTime, paginationCalendar: SuggestedCalendarPaginationModel) {
        val newDays = paginationCalendar.suggestedCalendar.days
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = mergeRecommendedDates(fullSuggestedCalendar.recommendedDates, paginationCalendar.recommendedDates),
                suggestedCalendar = SuggestedCalendar(fullSuggestedCalendar.suggestedCalendar.days + newDays))
        view.fillRecommendedDates(fullSuggestedCalendar.recommendedDates)
        addPage(start, getSuggestedFreeItemsByDate(newDays), getSuggestedFreeItemsByDate())
    }

    /**
     * Appends the new dates and their cells. When the new dates bring times of day that are not
     * rows yet, the grid is rebuilt with all loaded dates.
     */
    private fun addPage(start: LocalDateTime,
                        newItemsByDate: List<Pair<LocalDateTime, List<CalendarItem>>>,
                        allItemsByDate: List<Pair<LocalDateTime, List<CalendarItem>>>) {
        val newDates = newItemsByDate.map { it.first }
        nextPageStart = getNextPageStart(newDates, start.plusMonths(1))
        view.addMonthDates(newDates)
        val allTimes = getTimes(allItemsByDate)
        if (allTimes == times) {
            view.addCalendarItems(getCalendarItems(newItemsByDate, times))
        } else {
            times = allTimes
            view.setTimes(times)
            view.setCalendarItems(getCalendarItems(allItemsByDate, times))
        }
    }

    private fun mergeRecommendedDates(loaded: List<RecommendedDate>, added: List<RecommendedDate>): List<RecommendedDate> =
            (loaded + added).distinctBy { it.date }

    private fun getDatesRequestModel(appointment: Appointment, start: LocalDateTime) =
            SuggestedDatesRequestModel(additionalServiceIds, start, appointment.isGroupAppointment)

    private fun getCalendarRequestModel(appointment: Appointment, start: LocalDateTime) =
            CalendarRequestModel(start, start.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
}
