package com.ralvevex.app13550.events

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13550.fragment.events.calendar.BaseEventCalendarFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun explore() {
        ShadowLog.stream = System.out
        Timber.plant(Timber.DebugTree())
        val menu = AppHarness.launch(System.getProperty("data", "default.json"))
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) != null }
        EventsGalleryUi.signIn(menu, "demo@example.com", "demo1234")
        EventsGalleryUi.openSection(menu, "Events")
        val list = EventsGalleryUi.waitFor(menu, BaseEventsFragment::class.java)
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = EventsGalleryUi.rowWithText(rv, "Spring workshop")
        row.findViewById<android.view.View>(R.id.container_attend).performClick()
        AppHarness.settle(2000)
        println("AFTER ATTEND " + AppHarness.texts(rv))
        println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        list.onRefresh()
        AppHarness.settle(2000)
        println("AFTER REFRESH " + AppHarness.texts(rv))
        EventsGalleryUi.rowWithText(rv, "Open day").performClick()
        val det = EventsGalleryUi.waitFor(menu, BaseEventDetailsFragment::class.java)
        AppHarness.settle(2000)
        println(AppHarness.dump(det.requireView()))
        det.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_item_calendar))
        val cal = EventsGalleryUi.waitFor(menu, BaseEventCalendarFragment::class.java)
        AppHarness.settle(3000)
        println(AppHarness.dump(cal.requireView()))
    }
}
