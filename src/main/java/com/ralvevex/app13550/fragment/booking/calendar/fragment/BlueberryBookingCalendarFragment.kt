/*
 * Runs the booking calendar screen: a grid of slots with one row per time and one column per date,
 * a date strip along the top and a time column at the side, all scrolled together. Each scroll
 * listener mirrors its view's movement onto the paired view and unhooks the target's own listener
 * meanwhile, so the mirrored scroll does not bounce back. Date-strip or grid scrolling also asks
 * the presenter for more dates once the last date is fully shown, and updates the month and year
 * header. The presenter must call setTimes before any calendar-item call, because setTimes creates
 * the grid adapter. Clicks on cells, staff and recommended dates update adapter selection and tell
 * the presenter.
 */
package com.ralvevex.app13550.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.model.booking.single.FullCalendar
import com.ralvevex.app13550.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13550.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13550.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13550.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13550.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13550.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13550.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13550.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    companion object {
        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName;

        /**
         * The fragment is built only through arguments keyed by string, which the base class can
         * read after recreation. additionalServiceIds must already be an ArrayList, because it is
         * cast here and not copied.
         */
        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String?,
                        additionalServiceIds: List<Int>) : BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putString("EXTRA_DESCRIPTION", description)
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.statusBar)
    private val staffDivider: View by view(R.id.staff_divider)
    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)
    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)
    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)
    private val yearView: TextView by view(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)
    /**
     * Assigned only in initCalendarRecycler, which runs from setTimes, so any grid call before the
     * first setTimes throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * The time column's vertical offset is copied onto the grid as absolute coordinates.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setVerticalScrollingCalendar(scrollX, scrollY)
    }

    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setScrollingTime(scrollX, scrollY)
    }

    /**
     * Date-strip deltas are replayed on the grid; each scroll also checks pagination and the month
     * header.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Grid deltas are replayed on the date strip, the reverse direction of onDateScrollListener.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_calendar_blueberry
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        val time = LocalDateTime.now()
        yearView.text = time.year.toString();
        initRecommendedDatesRecycler()
    }

    /**
     * rowCount becomes the span count of a horizontal grid, so items fill column by column. With 3
     * times, items 0 to 2 form the first date's column and items 3 to 5 the second. A new adapter
     * is made on every call, dropping earlier items and selection.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context,
                rowCount, GridLayoutManager.HORIZONTAL, false)
        // The RecyclerView is reused across setTimes calls, and this check keeps the border
        // decoration from being added a second time and drawn twice.
        if (recyclerCalendar.itemDecorationCount == 0) {
            recyclerCalendar.addItemDecoration(GridDividerItemDecoration(recyclerCalendar.context, R.drawable.background_booking_calendar_item_border))
        }
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL,
                false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        // Time labels follow the app's configured time format.
        timesRv.setHasFixedSize(true)
        timesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
        timesRv.adapter = bookingTimesAdapter;
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarPresenter {
        return BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider shows only when no additional services were chosen.
        staffDivider.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter {
        return BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): BlueberryBookingDateAdapter {
        return BlueberryBookingDateAdapter(menuController)
    }

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    override fun initListeners() {
        super.initListeners()
        // addOnScrollListener adds to the existing RecyclerView listeners, while
        // setOnScrollChangeListener on the NestedScrollViews replaces the single listener they
        // hold.
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // The synced view's own listener is swapped out while scrolling it, so the scroll is not echoed back
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> });
        // scrollTo is absolute, so the grid takes the time column's exact offset and does not add
        // to it.
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener);
    }

    /**
     * The grid has no scroll listener between the clear and the re-add, so onScrolled from
     * scrollBy does not send the delta back to the date strip. The clear removes every listener on
     * recyclerCalendar, and only the sync listener is added back.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        recyclerCalendar.clearOnScrollListeners();
        // Both lists move by the same pixel delta, so they stay aligned only while date cells and
        // grid columns are equally wide.
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener);
    }

    private fun setScrollingDate(dx: Int, dy: Int) {
        // Same guard as above, applied to the date strip while it follows the grid.
        datesRv.clearOnScrollListeners();
        datesRv.scrollBy(dx, dy)
        datesRv.addOnScrollListener(onDateScrollListener);
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        // An empty listener stands in during the mirrored scroll so the time column does not
        // trigger setVerticalScrollingCalendar.
        timeNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> });
        timeNestedScroll.scrollTo(dx, dy);
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener);
    }

    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // Pagination fires when the last date is fully visible. For example, with 30 dates it
        // fires once index 29 is completely on screen. With an empty adapter both sides are -1, so
        // a request is made then as well.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar();
        }
    }

    private fun updateMonth() {
        // The first fully visible date sets the header month.
        val firstVisibleItem = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val date = bookingDatesAdapter.getDateByPosition(firstVisibleItem)
        // The header is rewritten only when the short month text differs, and the year is
        // rewritten with it, so scrolling from December into January updates both.
        if (date.monthOfYear().asShortText != monthTv.text.toString()) {
            monthTv.text = date.monthOfYear().asShortText
            yearView.text = date.year.toString()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        // A fresh date set starts the strip at its first date.
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        // Pagination appends dates without moving the scroll position.
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        // The time count sets the grid's row count, so new times rebuild the grid's layout manager
        // and adapter.
        initCalendarRecycler(times.size)
    }

    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        // Both the grid and the date strip return to position 0 together, so their columns stay
        // aligned.
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0);
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        // Replaces the items but keeps the current scroll position.
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        // Appends items for newly paged dates, which extends the grid by whole columns.
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The next button is made visible and faded to full opacity when a cell is first picked.
        nextBtn.visible()
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        // The presenter keeps the chosen cell for the next step.
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Base staff handling runs first, then every grid selection is cleared. This needs the grid
     * adapter, so it depends on setTimes having run.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit =
        { staffId, position ->
            super.onBookingStaffItemClick.invoke(staffId, position);
            bookingCalendarAdapter.unSelectAll();
        }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The recommended date is looked up by value in the date strip, and that position is both
        // scrolled to and selected.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        // Times are requested and recommended dates filled before the base class handles the rest
        // of the response.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        // Same order as the default calendar response, applied to the suggested calendar.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }
}
