/*
 * Drives one massage booking from app launch through the calendar and confirm screens and checks
 * that each step refuses what is missing or taken. Sign-in, the drawer and the list rows go
 * through the BookingUi helpers, while BookingUi.Server reads the first free start and books as a
 * second user straight on the server. The free start read at the calendar is reused to check the
 * confirm screen's time range and to make a second client take the same time. Each check waits on
 * a toast or on the screen's texts rather than on a fixed delay.
 */
package com.ralvevex.app13550.booking

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.booking.BookingUi.Server
import com.ralvevex.app13550.booking.BookingUi.click
import com.ralvevex.app13550.booking.BookingUi.find
import com.ralvevex.app13550.booking.BookingUi.row
import com.ralvevex.app13550.booking.BookingUi.screen
import com.ralvevex.app13550.booking.BookingUi.shown
import com.ralvevex.app13550.booking.BookingUi.waitFor
import com.ralvevex.app13550.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The rules the booking screens share (base calendar and confirm classes), in the Blueberry look. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BookingRulesTest {

    private lateinit var menu: AppCompatActivity
    /**
     * Read again on each use because the shown fragment changes between steps; a view kept from an
     * earlier step would belong to a screen that is gone.
     */
    private val root: View get() = screen(menu).requireView()

    /**
     * Polls until the most recent toast has exactly this text, so a toast whose text differs only
     * slightly keeps the wait going until AppHarness gives up.
     */
    private fun toast(text: String) = AppHarness.waitUntil(text) { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The coupon field must already be shown, or the cast of the null lookup fails before anything
     * is typed.
     */
    private fun applyCoupon(code: String) {
        (shown(root, R.id.promocode) as EditText).setText(code)
        click(root, R.id.confirm_button)
    }

    @Test
    fun calendarAndConfirmRefuseWhatIsMissingOrTaken() {
        menu = AppHarness.launch("default.json")
        waitFor(menu, BaseNewsFeedFragment::class.java)
        BookingUi.signIn(menu)
        // Signing in leaves the account screen shown; going back returns to the feed, from which
        // the drawer opens Booking.
        menu.onBackPressed()
        waitFor(menu, BaseNewsFeedFragment::class.java)
        BookingUi.drawer(menu, "Booking")
        waitFor(menu, BaseBookingCategoryFragment::class.java)
        AppHarness.waitUntil("the categories") { AppHarness.texts(root).contains("Spa") }
        row(root, "Spa").performClick()
        AppHarness.waitUntil("the services") { AppHarness.texts(root).contains("Massage") }
        row(root, "Massage").performClick()
        waitFor(menu, BaseBookingCalendarFragment::class.java)
        // Child 1 of the flipper holds the calendar's time cells; waiting for it keeps the next
        // steps from reading the loading child.
        AppHarness.waitUntil("the free times") { (shown(root, R.id.calendar_view_flipper) as ViewFlipper).displayedChild == 1 }

        // Next before a time is chosen
        click(root, R.id.next_button)
        toast("Please select a date")

        // The first free cell is the server's first free start of the massage
        val start = Server.firstFreeStart(Server.token(), 2)
        // The first cell with a transparent background is taken as a free time, so the test relies
        // on that cell being the server's first free start.
        val cells = find(root, RecyclerView::class.java) { it.id == R.id.recycler_calendar }.first()
        (0 until cells.childCount).map { cells.getChildAt(it) }.first { (it.background as? ColorDrawable)?.color == Color.TRANSPARENT }.performClick()
        click(root, R.id.next_button)
        waitFor(menu, BaseBookingConfirmFragment::class.java)
        val from = LocalDateTime.parse(start)
        val hours = DateTimeFormatter.ofPattern("HH:mm")
        // The confirm screen shows the start and the end one hour later; a start at 09:00 must
        // show "09:00 - 10:00".
        assertTrue(AppHarness.texts(root).contains(from.format(hours) + " - " + from.plusHours(1).format(hours)))

        // A shop coupon is refused by the server; the massage coupon takes 20% off
        click(root, R.id.enter_coupon)
        applyCoupon("SPRING10")
        toast("The coupon code is invalid")
        applyCoupon("RELAX20")
        // A 20% coupon that leaves $40.00 implies a $50.00 price, since 50 × 0.8 = 40.
        AppHarness.waitUntil("the discount") { AppHarness.texts(root).any { it.endsWith("\$40.00") } }
        // A fixed-amount coupon with a discount in dollars only takes $5 off the dollar price
        if (shown(root, R.id.promocode) == null) click(root, R.id.enter_coupon)
        applyCoupon("MASSAGE5")
        // The same $50.00 price less a fixed $5 gives $45.00, so a percentage result would fail
        // this wait.
        AppHarness.waitUntil("the fixed discount") { AppHarness.texts(root).any { it.endsWith("\$45.00") } }

        // Another client takes the time meanwhile: the booking is refused and can be confirmed again
        Server.book(Server.token("sam@example.com", "sam12345"), 2, 2, start)
        click(root, R.id.confirm_button_booking)
        toast("An internal server error occurred")
        // Flipper child 0 holds the confirm button, so after the refusal the user can press
        // confirm again.
        assertEquals(0, (shown(root, R.id.button_view_flipper) as ViewFlipper).displayedChild)
        // The refusal must leave the signed-in user with no booking on the server, not just an
        // error on screen.
        assertTrue(Server.bookings(Server.token()).isEmpty())
    }
}
