/*
 * Shows the event calendar in the Substance style. The custom toolbar is set up before the base
 * view setup, a tapped date becomes a millisecond timestamp passed to the presenter, and each
 * successful load shows or hides an empty-state image.
 */
package com.ralvevex.app13550.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emptyView by view<ImageView>(R.id.empty_view)

    override val headerFontPath: String = "fonts/avenir_black.ttf"
    override val textFontPath: String = "fonts/avenir_roman.ttf"

    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()

        calendarView.apply {
            // Registered inside post, so the listener is attached only when the calendar view runs
            // its queued work, after this setup has returned.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val cal = Calendar.getInstance(Locale.getDefault())
                    // set(year, month, day) keeps the current time of day from getInstance and
                    // reads month as zero-based, so a tap made at 14:30 yields that date at 14:30
                    // local time.
                    cal.set(date.year, date.month, date.day)
                    presenter.loadEventsByDate(cal.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)

        // The empty image is visible only when the load returned no events.
        emptyView.visibleIf(events.isEmpty())
    }

    override fun getLayoutRes() = R.layout.fragment_event_calendar_substance

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance() = SubstanceEventCalendarFragment()
    }
}
