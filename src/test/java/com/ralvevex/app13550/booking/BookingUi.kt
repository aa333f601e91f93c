package com.ralvevex.app13550.booking

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.ScreenUi
import com.ralvevex.app13550.ServerClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a user of the booking screens does, through the views, and what a second client asks the server. */
object BookingUi : ScreenUi() {

    /** The smallest list row (of any shown list under root) that shows text, scrolling each list through. */
    fun row(root: View, text: String): View {
        fun match(): View? = find(root, RecyclerView::class.java) { it.isShown }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .filter { AppHarness.texts(it).any { t -> t.contains(text) } }
            .minByOrNull { AppHarness.texts(it).size }
        match()?.let { return it }
        for (rv in find(root, RecyclerView::class.java) { it.isShown }) {
            for (pos in 0 until (rv.adapter?.itemCount ?: 0)) {
                rv.scrollToPosition(pos)
                AppHarness.settle(50)
                match()?.let { return it }
            }
        }
        throw AssertionError("no row showing \"$text\" in " + AppHarness.texts(root))
    }

    fun click(root: View, id: Int) {
        (shown(root, id) ?: throw AssertionError("nothing shown with id " + root.resources.getResourceEntryName(id))).performClick()
    }

    /** My account → the sign-in form → demo's account; then back to where the user was. */
    fun signIn(menu: AppCompatActivity, email: String = "demo@example.com", password: String = "demo1234") {
        drawer(menu, "My account")
        val login = { shown(screen(menu).requireView(), R.id.email_edit) }
        AppHarness.waitUntil("the login screen") {
            AppHarness.shownFragment(menu)?.view?.let { login() != null || shown(it, R.id.goToSignInBtn) != null } == true
        }
        if (login() == null) click(screen(menu).requireView(), R.id.goToSignInBtn)
        AppHarness.waitUntil("the sign-in form") { login() != null }
        val root = screen(menu).requireView()
        (shown(root, R.id.email_edit) as EditText).setText(email)
        (shown(root, R.id.password_edit) as EditText).setText(password)
        (shown(root, R.id.btnSignIn) ?: shown(root, R.id.login_btn))!!.performClick()
        AppHarness.waitUntil("the account") { AppHarness.screenTexts(menu).any { it.startsWith("Dana") } }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    /** A second client of the stand-in server. */
    object Server : ServerClient() {
        /** Books a service for the token's user, paid in cash; start is an ISO local date-time. */
        fun book(token: String, serviceId: Int, staffId: Int, start: String) {
            post("v2/bookings/CreateBookingsWithInfo", token, """{"appointment_type":"0","comment":"",
                "payment_info":{"payment_type":"0","currency_id":1,"is_full":true,"payment_provider":-1},
                "bookings":[{"service_id":$serviceId,"staff_id":$staffId,"start_time":"$start"}]}""")
        }

        /** The first free start of a service (no extras) from now on, as the server recommends it. */
        fun firstFreeStart(token: String, serviceId: Int): String =
            post("v2/calendar/$serviceId/dates", token, """{"additional_service_ids":[],"start_date":"${java.time.LocalDateTime.now()}","is_group_appointment":false}""")!!
                .asJsonArray[0].asJsonObject["date"].asString

        /** The user's bookings, newest first, as the server keeps them. */
        fun bookings(token: String): List<JsonObject> =
            (get("v2/bookings/Profile", token) as JsonObject)["data"].asJsonArray.map { it.asJsonObject }
    }
}
