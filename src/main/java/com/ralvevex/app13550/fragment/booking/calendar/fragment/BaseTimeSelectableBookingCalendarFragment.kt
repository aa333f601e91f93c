/*
 * Base fragment for booking calendars where the user picks a date, then a time slot, and may pick
 * staff. The arrow buttons reset the date selection to the first index, then ask the presenter to
 * change month. The presenter sends results back through setMonthDates and setFreeTimes. The click
 * lambdas keep the adapters' selection and the presenter's selected item in step, so choosing a
 * date or staff clears any chosen time. Subclasses must assign bookingTimesAdapter before any of
 * these callbacks run.
 */
package com.ralvevex.app13550.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13550.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    /**
     * Must be assigned before setFreeTimes or any click lambda runs; otherwise lateinit access
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // The itemCount guard avoids selecting index 0 on an empty adapter. The date reset,
        // including its onBookingDateClicked call, happens before the presenter is told to change
        // month.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list only hides the container; the adapter keeps its previous dates and scroll
        // position.
        containerRecyclerDates.visibleIf(dates.isNotEmpty())
        if (!dates.isEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: MutableList<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

    /**
     * Clears the time selection in both adapter and presenter, then stores the new index before
     * onBookingDateClicked, so the presenter reads the updated state.
     */
    protected val onBookingDateClick: (Int) -> Unit = { dateIndex: Int ->
        bookingDatesAdapter.selectItem(dateIndex)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(dateIndex)
        presenter.onBookingDateClicked()
    }

    /**
     * index is the adapter position and is used only for highlighting; the presenter keeps the
     * item itself.
     */
    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { item: CalendarItem, index: Int ->
        bookingTimesAdapter.selectItem(index)
        presenter.setSelectedCalendarItem(item)
    }

    /**
     * Runs the base staff handling first, then drops any selected time in both adapter and
     * presenter.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { first: Int, second: Int ->
        super.onBookingStaffItemClick.invoke(first, second)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }
}
