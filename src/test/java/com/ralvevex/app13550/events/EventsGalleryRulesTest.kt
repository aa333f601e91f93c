/*
 * Drives the app's screens to check that tapping attend on an event without an account ends on the
 * sign-in screen. It also checks that a config without albums shows every gallery item in one
 * grid. Each test launches the app with its own config file and opens a section through the
 * drawer. It then waits on the shown fragment before acting on it.
 */
package com.ralvevex.app13550.events

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.AppHarness.texts
import com.ralvevex.app13550.AppHarness.waitUntil
import com.ralvevex.app13550.R
import com.ralvevex.app13550.events.EventsGalleryUi.rowWithText
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.fragment.gallery.items.BaseGalleryFilesFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the events and gallery jobs rest on: attending needs an account; the gallery config. */
@RunWith(RobolectricTestRunner::class)
class EventsGalleryRulesTest {

    @Test
    fun attendingWithoutAnAccountAsksToSignIn() {
        val menu = AppHarness.launch("default.json")
        waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        EventsGalleryUi.openSection(menu, "Events")
        val list = EventsGalleryUi.waitFor(menu, BaseEventsFragment::class.java)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Taps attend on the event row, scrolling the list until that row is laid out.
        rowWithText(rows, "Spring workshop").findViewById<View>(R.id.container_attend).performClick()
        // the server refuses (401) and the app opens its sign-in screen
        EventsGalleryUi.waitFor(menu, MyAccountFragment::class.java)
        waitUntil("sign in") { "Sign in" in AppHarness.screenTexts(menu) }
    }

    @Test
    fun galleryShowsAllItemsWhenTheConfigAsksNotForAlbums() {
        val menu = AppHarness.launch("itemsonly.json")
        waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        EventsGalleryUi.openSection(menu, "Gallery")
        val files = EventsGalleryUi.waitFor(menu, BaseGalleryFilesFragment::class.java)
        val grid = files.requireView().findViewById<RecyclerView>(R.id.album_photos_recycler)
        // Five items in total, taken from all albums together.
        waitUntil("every item of every album") { grid.adapter?.itemCount == 5 }
        assertTrue("Gallery" in texts(files.requireView()))
        // The gallery screen still offers the drawer.
        assertTrue(files.isDrawerEnabled())
    }
}
