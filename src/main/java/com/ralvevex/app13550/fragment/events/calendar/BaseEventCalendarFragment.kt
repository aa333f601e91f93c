/*
 * Shows a month calendar above a list of events, with a view flipper that switches to the content
 * child once any load result or error arrives. The host activity is obtained as a MenuController
 * in onAttach, and onViewCreated then builds the presenter from it, so attach must come first.
 * After the calendar and list are set up, onViewCreated asks the presenter to load events for the
 * current time. The presenter reports back through the success and error callbacks, which mark
 * event days on the calendar, fill the list or show a toast. Subclasses supply the layout,
 * adapter, fonts and toolbar title.
 */
package com.ralvevex.app13550.fragment.events.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventCalendarItem
import com.ralvevex.app13550.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        // Index of the content child in the view flipper
        private const val CONTENT_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
    }

    /**
     * Screens built on this class keep the drawer disabled.
     */
    override fun isDrawerEnabled(): Boolean = false

    /**
     * Assigned in onViewCreated, so reading it through getPresenter before the view exists throws
     * an uninitialized-property error.
     */
    protected lateinit var presenter: EventCalendarContract.Presenter
    override fun getPresenter(): com.ralvevex.app13550.base.fragment.BasePresenter? = presenter

    protected lateinit var menuController: MenuController

    /**
     * These view delegates resolve against the inflated layout, so each subclass layout must
     * contain all four ids.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)
    protected val calendarView: EventCalendarView by view(R.id.calendar)
    private val eventsRv: RecyclerView by view(R.id.events_recycler)

    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    abstract fun getLayoutRes(): Int

    abstract val headerFontPath: String

    abstract val textFontPath: String

    abstract fun setToolbarTitle(title: String)

    /**
     * Created on first access and needs an attached context; initCalendarView recolors its stroke
     * before it is handed to the decorator.
     */
    internal val calendarCircleIconBg: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Throws at attach time if the host activity does not implement MenuController.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout comes from the subclass, so the flipper, calendar and list must be present in
        // every layout used.
        val view = inflater.inflate(getLayoutRes(), container, false)
        return view
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        presenter.loadEventsFullCalendar(Calendar.getInstance().timeInMillis)
    }

    open fun initCalendarView() {
        calendarCircleIconBg?.colorizeBackgroundDrawableStroke(menuController.brandColor)
        calendarView.apply {
            // Runs after the calendar's next layout pass, so its child views exist when the header
            // title is looked up by index.
            post {
                selectionColor = menuController.brandColor
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                // material-calendarview 1.4.3 has no setHeaderTextTypeFace: its header title is the second view of the top bar (child 0).
                ((getChildAt(0) as ViewGroup).getChildAt(1) as android.widget.TextView).typeface = android.graphics.Typeface.createFromAsset(context.assets, headerFontPath)
                // Rebuilds a Calendar from the reported date's year, month and day in the default
                // locale and passes its millis to the presenter.
                setOnMonthChangedListener { _, date ->
                    val calendar = Calendar.getInstance(Locale.getDefault()).apply {
                        set(date.year, date.month, date.day)
                    }
                    presenter.loadEventsCalendar(calendar.timeInMillis)
                }
                addDecorator(calendarCircleIconBg?.let { CircleCalendarDecorator(it) })
            }
        }
    }

    private fun initRecycler() {
        eventsRv.apply {
            // Fixed size lets the list skip remeasuring itself when the adapter content changes.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume so the title is restored when the screen returns to the front.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Every returned day is marked as selected, which is how event days are highlighted on the
        // calendar.
        eventsCalendar.forEach {
            calendarView.setDateSelected(CalendarDay.from(it.day.toDate()), true)
        }
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list and leaves the adapter's previous events in place, since
        // setEvents is skipped.
        eventsRv.visibleIf(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // Needs an attached context; the flipper still moves to content so the loading child does
        // not stay on screen.
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }
}
