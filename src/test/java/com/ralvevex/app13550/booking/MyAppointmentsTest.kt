/*
 * Runs the profile's appointments tab once for each data file returned by variants(). Two massages
 * are first booked straight on the server: one at the first free start and one at noon three days
 * ahead. The test then signs in and shows that the sooner booking's status button refuses a
 * decline, while the later booking opens in its detail screen and can be declined there. It
 * finally checks the decline on the server and again in the tab, which openAppointmentsTab reopens
 * so the list is loaded afresh.
 */
package com.ralvevex.app13550.booking

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.booking.BookingUi.Server
import com.ralvevex.app13550.booking.BookingUi.click
import com.ralvevex.app13550.booking.BookingUi.dialogView
import com.ralvevex.app13550.booking.BookingUi.row
import com.ralvevex.app13550.booking.BookingUi.screen
import com.ralvevex.app13550.booking.BookingUi.waitFor
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** My profile's appointments tab (main template: Blueberry, Substance; Violet uses Blueberry's). */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MyAppointmentsTest(private val dataFile: String) {

    /**
     * Each array holds one run's constructor argument, and the name pattern labels the run by its
     * data file.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf<Any>("default.json"), arrayOf<Any>("substance.json"))
    }

    /**
     * Set by AppHarness.launch at the start of the test; root and the helpers read it, so they can
     * only be used after launch.
     */
    private lateinit var menu: AppCompatActivity
    private val root: View get() = screen(menu).requireView()

    private fun openAppointmentsTab() {
        waitFor(menu, MyAccountFragment::class.java)
        AppHarness.waitUntil("the profile tabs") { AppHarness.texts(root).any { it == "My posts" } }
        // The row labelled Appointments is found by its text, and the click goes to its tab_item
        // view, not to the row itself.
        click(row(root, "Appointments"), R.id.tab_item)
        // The list counts as loaded once the row showing 1002 appears; the first load and the
        // reload after the decline both wait on it.
        AppHarness.waitUntil("the appointments") { AppHarness.texts(root).contains("1002") }
    }

    @Test
    fun appointmentsTabListsOpensAndDeclinesBookings() {
        menu = AppHarness.launch(dataFile)
        waitFor(menu, BaseNewsFeedFragment::class.java)
        val token = Server.token()
        // Massages with Maria: the first free one (within the 24 hours in which a booking stays) and one in three days
        Server.book(token, 2, 2, Server.firstFreeStart(token, 2))
        Server.book(token, 2, 2, LocalDate.now().plusDays(3).atTime(12, 0).toString())
        BookingUi.signIn(menu)
        openAppointmentsTab()

        // The status button on row 1001 asks for the decline, and the toast must give the 24-hour
        // refusal.
        click(row(root, "1001"), R.id.appointment_status)
        AppHarness.waitUntil("the refusal") {
            ShadowToast.getTextOfLatestToast() == "An appointment can only be declined up to 24 hours before it starts"
        }

        row(root, "1002").performClick()
        waitFor(menu, BaseMyAppointmentInfoFragment::class.java)
        AppHarness.waitUntil("the appointment") { AppHarness.texts(root).contains("Massage, 60 min") }
        assertTrue(AppHarness.texts(root).containsAll(listOf("12:00 - 13:00", "Maria", "Please arrive 10 minutes early.")))
        // Only the default data file's layout labels the amount with "Deposit: ", so the check
        // runs for that file alone.
        if (dataFile == "default.json") assertTrue(AppHarness.texts(root).any { it.startsWith("Deposit: ") }) // Blueberry labels the amount
        click(root, R.id.decline_booking_button)
        // button1 is the dialog's positive button, which confirms the decline.
        click(dialogView(), android.R.id.button1)
        AppHarness.waitUntil("the decline") { ShadowToast.getTextOfLatestToast() == "The appointment was declined" }

        // The statuses are compared in the order the server lists the bookings, so a decline that
        // reaches the wrong booking swaps the two values and fails.
        assertEquals(listOf(1, 0), Server.bookings(token).map { it["status"].asInt })
        openAppointmentsTab()
        // After the tab is reopened, the declined booking's row must read Canceled.
        assertTrue(AppHarness.texts(row(root, "1002")).contains("Canceled"))
    }
}
