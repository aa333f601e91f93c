/*
 * These booking tests run once per data file, and the data file picks the booking template. The
 * start helper launches the menu and optionally signs in. openCategory, chooseService and
 * chooseFirstFreeTime then walk category, services, calendar and confirm screens in that order.
 * Each helper waits for the next fragment before the next one may run. root is re-read on every
 * use, so it always points at the screen currently shown. The server's stored bookings are checked
 * at the end.
 */
package com.ralvevex.app13550.booking

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.booking.BookingUi.Server
import com.ralvevex.app13550.booking.BookingUi.click
import com.ralvevex.app13550.booking.BookingUi.dialogView
import com.ralvevex.app13550.booking.BookingUi.find
import com.ralvevex.app13550.booking.BookingUi.row
import com.ralvevex.app13550.booking.BookingUi.screen
import com.ralvevex.app13550.booking.BookingUi.shown
import com.ralvevex.app13550.booking.BookingUi.tap
import com.ralvevex.app13550.booking.BookingUi.waitFor
import com.ralvevex.app13550.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13550.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.shop.WebPaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/** The booking jobs from the drawer and from the feed, in each booking template (the data file picks it). */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BookingJobsTest(private val dataFile: String) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf<Any>("default.json"), arrayOf<Any>("substance.json"), arrayOf<Any>("violet.json"))
    }

    private lateinit var menu: AppCompatActivity
    /**
     * This getter is evaluated on each access, so it follows fragment changes instead of holding
     * the first screen.
     */
    private val root: View get() = screen(menu).requireView()

    private fun start(signedIn: Boolean) {
        menu = AppHarness.launch(dataFile)
        waitFor(menu, BaseNewsFeedFragment::class.java)
        if (signedIn) {
            // After signing in, back returns to the feed, so both start paths leave the user on
            // the news feed.
            BookingUi.signIn(menu)
            menu.onBackPressed()
            waitFor(menu, BaseNewsFeedFragment::class.java)
        }
    }

    /** Drawer → Booking → the category → its services list. */
    private fun openCategory(category: String) {
        BookingUi.drawer(menu, "Booking")
        waitFor(menu, BaseBookingCategoryFragment::class.java)
        AppHarness.waitUntil("the categories") { AppHarness.texts(root).contains("Hair") }
        row(root, "Spa")
        row(root, category).performClick()
        waitFor(menu, BaseBookingServicesFragment::class.java)
    }

    /**
     * Picks a service and ticks extras where the template shows them (Blueberry: in the opened
     * row, Substance: a bottom panel, Violet: a screen of its own), then goes on to the calendar.
     */
    private fun chooseService(title: String, vararg extras: String) {
        AppHarness.waitUntil("the services") { AppHarness.texts(root).contains(title) }
        row(root, title).performClick()
        // Extras live in a different place per template: Substance opens a dialog, Violet pushes
        // its own fragment, and any other data file uses the services screen itself.
        val panel: View = when (dataFile) {
            "substance.json" -> {
                AppHarness.waitUntil("the extras panel") { ShadowDialog.getLatestDialog()?.isShowing == true }
                dialogView()
            }
            "violet.json" -> waitFor(menu, VioletBookingAdditionalServicesFragment::class.java).requireView()
            else -> root
        }
        // Each settle lets clicks and row animations finish before the rows are read again.
        AppHarness.settle(300)
        extras.forEach { row(panel, it).performClick() }
        AppHarness.settle(300)
        for (extra in extras) { // a ticked extra still shows its price and duration whole
            val duration = row(panel, extra).findViewById<View>(R.id.duration) ?: continue // Substance shows it apart
            // getGlobalVisibleRect is false when nothing is visible. A visible height equal to the
            // view's full height means the row isn't clipped.
            assertTrue("$extra's duration shown whole", Rect().let { duration.getGlobalVisibleRect(it) && it.height() == duration.height })
        }
        click(panel, R.id.next_button)
        waitFor(menu, BaseBookingCalendarFragment::class.java)
        // Flipper child 1 is the page of free times, so it is the signal that the times have
        // loaded.
        AppHarness.waitUntil("the free times") { (shown(root, R.id.calendar_view_flipper) as ViewFlipper).displayedChild == 1 }
        AppHarness.settle(300)
    }

    /**
     * The list a user picks a time in: Blueberry's grid of cells (its time column beside it only
     * labels the rows), the list of times in the other templates.
     */
    private fun timeChoices(): RecyclerView =
        find(root, RecyclerView::class.java) { it.id == R.id.recycler_calendar && it.isShown }.firstOrNull()
            ?: find(root, RecyclerView::class.java) { it.id == R.id.recycler_time && it.isShown }.first()

    /** The first free start of the shown day (Blueberry: the first free cell of the grid), then Next. */
    private fun chooseFirstFreeTime() {
        val cells = timeChoices()
        (0 until cells.childCount).map { cells.getChildAt(it) }
            .first { cells.id == R.id.recycler_time || (it.background as? ColorDrawable)?.color == Color.TRANSPARENT }
            .performClick()
        AppHarness.settle(300)
        click(root, R.id.next_button)
        waitFor(menu, BaseBookingConfirmFragment::class.java)
    }

    /** The start time the confirm screen shows for its first service ("10:00 - 10:45"). */
    private fun shownStart(): String = AppHarness.texts(root).first { it.matches(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d")) }.take(5)

    @Test
    fun bookAServiceWithAnExtraAndPayCash() {
        start(signedIn = true)
        openCategory("Hair")
        assertFalse("only the category's services", AppHarness.texts(root).contains("Massage"))
        chooseService("Haircut", "Beard trim")
        chooseFirstFreeTime()
        val texts = AppHarness.texts(root)
        // Haircut at $30.00 plus Beard trim at $10.00 must give the total of $40.00 on the next
        // line.
        assertTrue(texts.toString(), listOf("Haircut", "Beard trim", "\$30.00", "\$10.00").all { t -> texts.any { it.contains(t) } })
        assertTrue("the total", texts.any { it.endsWith("\$40.00") })
        val start = shownStart()

        click(root, R.id.confirm_button_booking)
        AppHarness.waitUntil("the confirmation") { ShadowToast.getTextOfLatestToast() == "Your booking is confirmed" }
        waitFor(menu, BaseNewsFeedFragment::class.java)
        val booking = Server.bookings(Server.token()).single()
        assertEquals(listOf("Haircut", "Beard trim"), booking["appointment_services"].asJsonArray.map { it.asJsonObject["name"].asString })
        // With a shown start of "10:00", the stored booking_date must end in "T10:00:00".
        assertTrue(booking["booking_date"].asString.endsWith("T$start:00"))
        assertEquals(40.0, booking["price"].asDouble, 0.001)
    }

    @Test
    fun chooseStaffAndPayTheDepositByCard() {
        start(signedIn = true)
        openCategory("Hair")
        chooseService("Haircut")
        // Only the default template is checked for recommended dates.
        if (dataFile == "default.json") assertTrue("recommended dates", find(root, RecyclerView::class.java) { it.id == R.id.recycler_recommended_dates }.first().childCount > 0)
        // Maria works every day, so the first shown day has her free times
        row(root, "Maria").performClick()
        AppHarness.settle(300)
        // Substance and Violet move the calendar one month ahead, so the stored date must begin
        // with that month's year-month, for example "2025-07".
        val month = YearMonth.now().plusMonths(1)
        if (dataFile != "default.json") {
            // Substance and Violet page the calendar by month
            click(root, R.id.calendar_arrow_right)
            AppHarness.waitUntil("next month") { AppHarness.texts(root).contains(month.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)) }
            AppHarness.settle(1000)
        }
        chooseFirstFreeTime()
        assertTrue(AppHarness.texts(root).contains("Maria"))

        tap(root.findViewById(R.id.credit_card))
        // Only the default template is checked for a colour filter on the chosen card.
        if (dataFile == "default.json") assertNotNull("the chosen Card keeps its brand fill", root.findViewById<View>(R.id.credit_card).background.current.colorFilter)
        click(root, R.id.confirm_button_booking)
        AppHarness.waitUntil("the payment panel") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The deposit choice is whichever of btnDeposit or containerDeposit is shown in this
        // template's payment dialog.
        val deposit = (shown(dialogView(), R.id.btnDeposit) ?: shown(dialogView(), R.id.containerDeposit))!!
        tap(deposit)
        if (dataFile == "default.json") assertNotNull("the chosen Deposit keeps its brand fill", deposit.background.current.colorFilter)
        assertTrue(AppHarness.texts(dialogView()).contains("Only the deposit is paid now; the rest is paid at the appointment."))
        click(dialogView(), R.id.btnConfirm)

        val payment = waitFor(menu, WebPaymentFragment::class.java)
        val url = shadowOf(payment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The payment page the WebView loaded must show the deposit of $10.0, not the full price.
        assertTrue("the deposit is due", Server.page(url).contains("$10.0"))
        val booking = Server.bookings(Server.token()).single()
        assertEquals("Maria", booking["appointment_staffs"].asJsonArray.single().asJsonObject["name"].asString)
        if (dataFile != "default.json") assertTrue(booking["booking_date"].asString.startsWith(month.toString()))
    }

    @Test
    fun bookingCardInTheFeedOpensTheServiceCalendar() {
        start(signedIn = false)
        // The feed card is found by its description text, and its Book now opens the calendar
        // directly for that service.
        val card = row(root, "Wash, cut and style.")
        click(card, R.id.book_now)
        waitFor(menu, BaseBookingCalendarFragment::class.java)
        AppHarness.waitUntil("the free times") { (shown(root, R.id.calendar_view_flipper) as ViewFlipper).displayedChild == 1 }
        // Haircut's staff, and times to choose from
        row(root, "Alex")
        assertTrue(timeChoices().childCount > 0)
    }
}
