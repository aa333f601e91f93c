/*
 * Shows the event calendar screen with its own fonts and layout. It styles the toolbar and status
 * bar, sets up a sliding-up panel, and keeps a date label in step with the day picked on the
 * calendar. Each picked day goes to the presenter as millis. When the events come back, an
 * empty-state container is shown or hidden before the base class displays them.
 */
package com.ralvevex.app13550.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.getSpaceDate
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDateTime
import timber.log.Timber

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {

        /**
         * Zero turns off the shadow drawn above the sliding panel.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment {
            return BlueberryEventCalendarFragment()
        }
    }

    /**
     * Lazy, so the adapter is created on first access rather than when the fragment is
     * constructed.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"

    private val statusBar: View by view(R.id.status_bar)
    private val slidingLayout: SlidingUpPanelLayout by view(R.id.sliding_layout)
    private val dateView: TextView by view(R.id.date)
    private val containerEmpty: LinearLayout by view(R.id.container_empty)

    override fun getLayoutRes() = R.layout.fragment_event_calendar_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The toolbar and status bar are styled before the base class's own view setup runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()

        // Starts on today's date; the date listener replaces the text when the user picks a day.
        dateView.text = getSpaceDate(LocalDateTime.now())
    }

    private fun initSlidingLayout() {
        with(slidingLayout) {
            setShadowHeight(SLIDING_PANEL_SHADOW_HEIGHT)
            // getDimension returns pixels as a float, and toInt truncates it, so for example 56.7
            // px becomes 56.
            setPanelHeight(resources.getDimension(R.dimen.events_calendar_panel_height).toInt())
        }
    }

    override fun initCalendarView() {
        super.initCalendarView()

        with(calendarView) {
            // post defers attaching the listener until the calendar view's queued UI work has run.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only the year, month and day are set, so the hour and minute fields keep the
                    // current time of day, and the millis sent to the presenter carry that time
                    // too. The month is passed as is, so it must be zero-based, as Calendar
                    // expects.
                    calendar.set(date.year, date.month, date.day)
                    dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(calendar))
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    // The given title is ignored; this screen always shows the calendar title
    override fun setToolbarTitle(title: String) {
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty-state view shows only when the day has no events, and the list still goes to
        // the base class afterwards.
        containerEmpty.visibleIf(events.isEmpty())

        super.onLoadEventsSuccess(events)
    }
}
