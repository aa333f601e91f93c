/*
 * Drives the events list, the event details and the events calendar end to end under Robolectric,
 * once for each data file the parameterized runner supplies. Each test lazily launches the app
 * through AppHarness, signs in with the demo account and opens the Events section through
 * openEvents. It then taps rows and buttons, waits for each answer and asserts on the shown texts
 * and on the intents the activity started. pullToRefresh makes the list or details fetch again, so
 * the state checked afterwards has to come back from the server and not only from the row's local
 * change.
 */
package com.ralvevex.app13550.events

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.AppHarness.texts
import com.ralvevex.app13550.AppHarness.waitUntil
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenWebViewActivity
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.events.EventsGalleryUi.rowWithText
import com.ralvevex.app13550.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13550.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.model.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.time.LocalDate

/** The events jobs from the drawer's EVENTS entry, in the Blueberry and Substance main templates. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class EventsJobsTest(private val dataFile: String) {

    /**
     * The runner builds one instance per entry, so every test runs once with default.json and once
     * with substance.json, and the name pattern puts the file name in the report.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf<Any>("default.json"), arrayOf<Any>("substance.json"))
    }

    /**
     * Lazy, so the app launches only when a test first touches menu, with this instance's
     * dataFile; JUnit creates a new instance for each test, so each test gets its own launch.
     */
    private val menu by lazy { AppHarness.launch(dataFile) }

    /**
     * Waits for a home fragment before signing in, so the drawer and account screens exist; it
     * returns the events list fragment only once it is shown.
     */
    private fun openEvents(): BaseEventsFragment {
        waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        EventsGalleryUi.signIn(menu, "demo@example.com", "demo1234")
        EventsGalleryUi.openSection(menu, "Events")
        return EventsGalleryUi.waitFor(menu, BaseEventsFragment::class.java)
    }

    /** Pulls to refresh (a second call to the server) and waits for the answer. */
    private fun pullToRefresh(screen: View, onRefresh: () -> Unit) {
        // The flag is set by hand as a real pull would show it, and the wait below ends only when
        // it is cleared again after the fragment's refresh, so the next assertion reads reloaded
        // rows.
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        onRefresh()
        waitUntil("refreshed") { !swipe.isRefreshing }
    }

    /**
     * Taps the first of the given ids found under this view, since variants name some buttons
     * differently; when none is found, first() throws NoSuchElementException.
     */
    private fun View.tap(vararg ids: Int) = ids.toList().mapNotNull { id -> findViewById<View>(id) }.first().performClick()

    @Test
    fun eventsListAttendUnattendShareAndLocation() {
        val list = openEvents()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        // texts returns every string in the row, so the check needs both the Attend label and some
        // line ending in the street address.
        val workshop = texts(rowWithText(rows, "Spring workshop"))
        assertTrue(workshop.toString(), "Attend" in workshop && workshop.any { it.endsWith("1 Main Street, Springfield") })
        // the admin made the party not attendable: no attend button on its row
        assertFalse(texts(rowWithText(rows, "Summer party")).any { it.startsWith("Attend") })

        // Attend toggles: this tap marks attending and the next one undoes it, and each state is
        // checked again after a refresh.
        rowWithText(rows, "Spring workshop").tap(R.id.container_attend)
        waitUntil("attending") { "Attending" in texts(rowWithText(rows, "Spring workshop")) }
        pullToRefresh(list.requireView()) { list.onRefresh() }
        assertTrue("Attending" in texts(rowWithText(rows, "Spring workshop")))

        rowWithText(rows, "Spring workshop").tap(R.id.container_attend)
        waitUntil("attend again") { "Attend" in texts(rowWithText(rows, "Spring workshop")) }
        pullToRefresh(list.requireView()) { list.onRefresh() }
        assertTrue("Attend" in texts(rowWithText(rows, "Spring workshop")))

        rowWithText(rows, "Open day").tap(R.id.container_share, R.id.share)
        // The chooser starts asynchronously, so the test peeks until it exists;
        // nextStartedActivity then consumes it, leaving the next start for later checks.
        waitUntil("share chooser") { shadowOf(menu).peekNextStartedActivity() != null }
        val share = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text must begin with
        // the event title and carry the app link.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Open day") && text.contains("https://studio.example/app"))

        rowWithText(rows, "Summer party").tap(R.id.container_location, R.id.location)
        // The location tap is checked with no wait, so MapActivity must already be started when
        // the click returns.
        val map = shadowOf(menu).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        // Finds the Location among the extras without knowing its key; single() fails when there
        // are no Location extras or more than one.
        assertEquals("Garden, 1 Main Street, Springfield", map.extras!!.keySet()
            .mapNotNull { map.extras!!.get(it) as? Location }.single().address)
    }

    @Test
    fun eventDetailsAttendAndCalendarByMonthAndDate() {
        val list = openEvents()
        rowWithText(list.requireView().findViewById(R.id.recycler), "Open day").performClick()
        // A var, because the details fragment is looked up again after coming back from the
        // calendar.
        var details = EventsGalleryUi.waitFor(menu, BaseEventDetailsFragment::class.java)
        waitUntil("details") { "Visit the studio, meet the team." in texts(details.requireView()) }
        // its picture is a hosted video: the play button opens it
        val play = details.requireView().findViewById<View>(R.id.play)
        // isShown also needs every ancestor to be visible, so a hidden container fails this check
        // too.
        assertTrue(play.isShown)
        play.performClick()
        assertEquals(FullscreenWebViewActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        details.requireView().findViewById<View>(R.id.container_attend).performClick()
        waitUntil("attending") { "Attending" in texts(details.requireView()) }
        pullToRefresh(details.requireView()) { details.onRefresh() }
        assertTrue("Attending" in texts(details.requireView()))

        // the calendar marks the days with events, month by month, and lists a chosen day's events
        details.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_calendar))
        val calendar = EventsGalleryUi.waitFor(menu, BaseEventCalendarFragment::class.java)
        val calendarView = calendar.requireView().findViewById<MaterialCalendarView>(R.id.calendar)
        // The open day is looked for ten days after today. CalendarDay.from is given a zero-based
        // month here, so March (monthValue 3) is passed as 2.
        val openDay = LocalDate.now().plusDays(10)
        val day = CalendarDay.from(openDay.year, openDay.monthValue - 1, openDay.dayOfMonth)
        // When ten days ahead falls in the next month, for example the 25th of a 30-day month
        // gives the 5th, the calendar pages forward: child 0 is taken as its header and its child
        // 2 as the arrow that is clicked.
        if (openDay.month != LocalDate.now().month) {
            waitUntil("calendar header") { calendarView.childCount > 0 }
            ((calendarView.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
        }
        // Days with events show up as selectedDates, so the following day must not be among them.
        waitUntil("the open day marked") { day in calendarView.selectedDates }
        val dayAfter = openDay.plusDays(1)
        assertFalse(CalendarDay.from(dayAfter.year, dayAfter.monthValue - 1, dayAfter.dayOfMonth) in calendarView.selectedDates)

        // DayView is matched by simple class name and its getDate is called by reflection; only
        // shown views count, so days on pages that are not displayed are skipped.
        val dayView = EventsGalleryUi.descendants(calendarView).first { v ->
            v.isShown && v.javaClass.simpleName == "DayView" && v.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(v) == day }
        dayView.performClick()
        // Clicking the day fills events_recycler with that day's events, and opening one must
        // still show Attending from the earlier tap.
        val dayList = calendar.requireView().findViewById<RecyclerView>(R.id.events_recycler)
        rowWithText(dayList, "Open day").performClick()
        details = EventsGalleryUi.waitFor(menu, BaseEventDetailsFragment::class.java)
        waitUntil("details from the calendar") { "Visit the studio, meet the team." in texts(details.requireView()) }
        assertTrue("Attending" in texts(details.requireView()))
    }
}
