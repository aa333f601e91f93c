/*
 * Presenter base for a booking calendar screen. It first loads the appointment for serviceId. It
 * then fetches recommended dates and a month of slots in one zip, using the default calendar when
 * additionalServiceIds is empty and the suggested calendar otherwise. It stores the combined model
 * and passes it to the view. Helpers turn sessions or service combinations into CalendarItem slot
 * lists sorted by start time. The staff filter, the selected item and the two lateinit calendars
 * are shared state that only exist once the matching request has succeeded.
 */
package com.ralvevex.app13550.fragment.booking.calendar.presenter

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.network.repository.BookingRepository
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.model.booking.Appointment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.model.booking.Staff
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13550.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13550.model.booking.single.DefaultCalendar
import com.ralvevex.app13550.model.booking.single.FullCalendar
import com.ralvevex.app13550.model.booking.single.Session
import com.ralvevex.app13550.model.booking.suggested.Combination
import com.ralvevex.app13550.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13550.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.util.extension.zip

import kotlinx.coroutines.Deferred

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Whether additionalServiceIds is empty decides between the default and the suggested branch, for
 * both the first load and pagination.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View, menuController: MenuController,
                                            protected val serviceId: Int, private val additionalServiceIds: List<Int>)
    : BookingCalendarContract.Presenter() {

    /**
     * All three dependencies are read from menuController once, when the presenter is constructed.
     */
    protected val bookingRepository: BookingRepository = menuController.bookingRepository
    protected val appConfigStorage: AppConfigStorage = menuController.appConfigStorage
    protected val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage

    /**
     * NO_SELECTED_STAFF_ID (-1) means no staff filter, so applyFilterCondition accepts sessions of
     * any staff.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID
    private var selectedCalendarItem: CalendarItem? = null

    /**
     * Assigned only in the zip success callbacks; reading either property before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    /**
     * getAppointment and zip take coroutineContext, so this needs a working coroutine scope from
     * the base Presenter.
     */
    override fun requestCalendar() {
        Timber.d("requestCalendar")
        if (additionalServiceIds.isEmpty()) {
            requestDefaultFullCalendar()
        } else {
            requestSuggestedFullCalendar()
        }
    }

    /**
     * The title is looked up in the menu configuration by the BOOKING menu type.
     */
    override fun serverTitle(): String
            = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
    }

    override fun getSelectedStaffId(): Int = selectedStaffId

    /**
     * Passing null clears the selection.
     */
    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        this.selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem(): CalendarItem? = selectedCalendarItem

    protected fun getRecommendedDatesRequest(suggestedDatesRequestModel: SuggestedDatesRequestModel)
            : Deferred<List<RecommendedDate>> {
        return bookingRepository.getRecommendedDates(serviceId, suggestedDatesRequestModel)
    }

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingRepository.getCalendar(serviceId, calendarRequestModel)
    }

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel)
            : Deferred<SuggestedCalendar> {
        return bookingRepository.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Accepts a session whose end is not before its start. When a staff member is selected, the
     * session's staff id must also match. For example, with staff 7 selected, a valid session for
     * staff 3 returns false, while staff 7 returns true.
     */
    protected fun applyFilterCondition(staffId: Int, startTime: LocalDateTime, endTime: LocalDateTime): Boolean {
        if (getSelectedStaffId() != NO_SELECTED_STAFF_ID) {
            if ((endTime.isAfter(startTime) || endTime.isEqual(startTime)) && staffId == getSelectedStaffId()) {
                return true
            }
        } else {
            if (endTime.isAfter(startTime) || endTime.isEqual(startTime)) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first time of each item is compared, so multi-service items match on their first
     * service's start, and an item with an empty times list would throw.
     */
    protected fun isFreeDateTimeExists(items: List<CalendarItem>, time: LocalDateTime): Boolean {
        return items.any { it.times.first().isEqual(time) }
    }

    /**
     * Ignores the date and matches on time of day only, so a 10:00 slot on any day counts.
     */
    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime): Boolean {
        return items.any { it.times.first().toLocalTime().isEqual(time) }
    }

    /**
     * Same calendar day regardless of time, for example 2020-03-05T09:00 and 2020-03-05T18:30 are
     * equal here.
     */
    protected fun isDaysEquals(first: LocalDateTime, second: LocalDateTime): Boolean {
        return first.year == second.year
                && first.monthOfYear == second.monthOfYear
                && first.dayOfMonth == second.dayOfMonth
    }

    /**
     * Both request models share the appointment's group flag and cover now to one month ahead.
     * Each LocalDateTime.now() call is separate, so the start values may differ by a few
     * milliseconds.
     */
    private fun createDefaultCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        // Both Deferred requests are created before zip is called. The success lambda destructures
        // the two results, builds fullCalendar and only then notifies the view.
        zip(coroutineContext, getRecommendedDatesRequest(suggestedDatesRequestModel), getDefaultCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    fullCalendar = createFullCalendarModel(appointment, recommendedDates, calendar)
                    view.onRequestDefaultFullCalendarSuccess(fullCalendar)
                },
                { errorCode: Int?, errorMessage: String? -> view.onRequestError(errorCode, errorMessage) })
    }

    /**
     * Mirrors createDefaultCalendarRequest but asks for the suggested calendar and fills
     * fullSuggestedCalendar instead.
     */
    private fun createSuggestionCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        zip(coroutineContext, getRecommendedDatesRequest(suggestedDatesRequestModel), getSuggestedCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    fullSuggestedCalendar = createFullSuggestedCalendarModel(appointment, recommendedDates, calendar)
                    view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
                },
                { errorCode: Int?, errorMessage: String? -> view.onRequestError(errorCode, errorMessage) })
    }

    /**
     * The appointment is fetched first because its isGroupAppointment flag is needed to build both
     * request models.
     */
    private fun requestDefaultFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext,
                { appointment -> createDefaultCalendarRequest(appointment) },
                { errorCode: Int?, errorMessage: String? -> view.onRequestError(errorCode, errorMessage) })
    }

    private fun createFullCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                        calendar: DefaultCalendar): FullCalendar {
        return FullCalendar(appointment, recommendedDates, calendar)
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                                 calendar: SuggestedCalendar): FullSuggestedCalendar {
        return FullSuggestedCalendar(appointment, recommendedDates, calendar)
    }

    /**
     * Each session's end is moved back by the service duration, so the last slot still fits the
     * whole service. Example: session 10:00–12:00 with a 30-minute service ends at 11:30. A
     * 10:00–10:20 session becomes 10:00–09:50, and applyFilterCondition then drops it. The
     * remaining sessions are expanded into slots and merged in time order across staff.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        val serviceDuration = fullCalendar.appointment.serviceDuration
        // The last slot of a session must leave room for the whole service
        return sessions
                .map { session ->
                    val endTime = session.endTime.minusMinutes(serviceDuration)
                    session.copy(endTime = endTime)
                }
                .filter { applyFilterCondition(it.staff.id, it.startTime, it.endTime) }
                .flatMap { session -> fillDefaultFreeTimeListBySession(session) }
                .sortedBy { calendarItem -> calendarItem.times.first() }
    }

    /**
     * Produces one single-staff, single-service item per step of bookingInterval minutes.
     */
    private fun fillDefaultFreeTimeListBySession(session: Session): MutableList<CalendarItem> {
        val list = mutableListOf<CalendarItem>()
        var time = session.startTime
        val interval = appConfigStorage.bookingConfig.bookingInterval

        // The end is inclusive. With a 15-minute interval and a 10:00–11:30 window, the slots are
        // 10:00, 10:15 … 11:30, which is seven items.
        while (time <= session.endTime) {
            list += CalendarItem(listOf(session.staff), listOf(session.service),
                    listOf(time), true)
            time = time.plusMinutes(interval)
        }

        return list
    }

    private fun requestSuggestedFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext,
                { appointment -> createSuggestionCalendarRequest(appointment) },
                { errorCode: Int?, errorMessage: String? -> view.onRequestError(errorCode, errorMessage) })
    }

    /**
     * Unlike the default set, no staff filter is applied here; each combination yields its own
     * items and all are sorted by their first start time.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        return combinations
                .flatMap { combination -> fillSuggestedFreeTimeListByCombination(combination) }
                .sortedBy { calendarItem -> calendarItem.times.first() }
    }

    /**
     * Builds one CalendarItem whose staff, service and time lists are parallel. Index 0 holds the
     * top-level combination, followed by its nested combinations in their given order.
     */
    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): MutableList<CalendarItem> {
        val list = mutableListOf<CalendarItem>()

        if (!isFreeDateTimeExists(list, combination.startTime)) {
            val staffList = mutableListOf<Staff>()
            val serviceList = mutableListOf<BookingService>()
            val timeList = mutableListOf<LocalDateTime>()

            with(staffList) {
                add(combination.staff)
                combination.combinations.forEach { add(it.staff) }
            }
            with(serviceList) {
                add(combination.service)
                combination.combinations.forEach { add(it.service) }
            }
            with(timeList) {
                add(combination.startTime)
                combination.combinations.forEach { add(it.startTime) }
            }
            // Index i of the three lists describes the same booked service, so their order must
            // stay aligned.
            list += CalendarItem(staffList, serviceList, timeList, true)
        }

        return list
    }

    /**
     * Subclasses fetch further pages for the default branch and presumably rely on fullCalendar
     * already being set.
     */
    abstract fun requestDefaultPaginationCalendar()

    /**
     * Subclass hook for loading further pages of the suggested branch.
     */
    abstract fun requestSuggestedPaginationCalendar()

    /**
     * Uses the same rule as requestCalendar, so pagination always follows the branch used for the
     * first load.
     */
    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) {
            requestDefaultPaginationCalendar()
        } else {
            requestSuggestedPaginationCalendar()
        }
    }

    companion object {
        /**
         * A sentinel outside the range of real staff ids, used by applyFilterCondition to skip
         * staff matching.
         */
        const val NO_SELECTED_STAFF_ID = -1
    }

}
