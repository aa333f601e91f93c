package com.ralvevex.app13550.booking

import android.Manifest
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** What a user of the booking screens does, through the views, and what a second client asks the server. */
object BookingUi {

    fun <T : View> find(root: View, type: Class<T>, pred: (T) -> Boolean = { true }): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v) && pred(type.cast(v))) out.add(type.cast(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The shown view with this id, or null. */
    fun shown(root: View, id: Int): View? = find(root, View::class.java) { it.id == id && it.isShown }.firstOrNull()

    fun screen(menu: AppCompatActivity): Fragment = AppHarness.shownFragment(menu)!!

    fun <T : Fragment> waitFor(menu: AppCompatActivity, type: Class<T>): T {
        AppHarness.waitUntil(type.simpleName) { type.isInstance(AppHarness.shownFragment(menu)) && screen(menu).view != null }
        AppHarness.settle(300)
        return type.cast(screen(menu))
    }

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

    fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Opens the side menu (a swipe, or the toolbar's menu button) and taps the item with this title. */
    fun drawer(menu: AppCompatActivity, title: String) {
        val layout = find(menu.window.decorView, DrawerLayout::class.java).first()
        val swipeable = layout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED
        if (swipeable) {
            layout.openDrawer(Gravity.START, false)
        } else {
            val toolbar = find(menu.window.decorView, Toolbar::class.java) { it.isShown }.first()
            find(toolbar, ImageButton::class.java).first().performClick()
        }
        AppHarness.settle(500)
        val rv = find(menu.window.decorView, RecyclerView::class.java) { it.adapter is DrawerAdapter }.first()
        var item: View? = null
        for (pos in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(pos)
            AppHarness.settle(50)
            item = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { AppHarness.texts(it).contains(title) }
            if (item != null) break
        }
        // Substance lists My account as the profile header above the items
        (item ?: menu.findViewById(R.id.user_profile)).performClick()
        AppHarness.settle(300)
        // Robolectric draws no frames, so the drawer's closing slide is ended as its last frame would
        if (swipeable) layout.closeDrawer(Gravity.START, false)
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
    object Server {
        private val http = OkHttpClient()

        fun token(email: String = "demo@example.com", password: String = "demo1234"): String {
            val form = FormBody.Builder().add("grant_type", "password").add("username", email).add("password", password).build()
            return (call(Request.Builder().url(StandInServer.baseUrl() + "Token").post(form)) as JsonObject)["access_token"].asString
        }

        fun get(path: String, token: String): JsonElement =
            call(Request.Builder().url(StandInServer.baseUrl() + path).header("Authorization", "bearer $token"))

        fun post(path: String, token: String, json: String): JsonElement =
            call(Request.Builder().url(StandInServer.baseUrl() + path).header("Authorization", "bearer $token")
                .post(json.toRequestBody("application/json".toMediaType())))

        fun page(url: String): String = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

        private fun call(request: Request.Builder): JsonElement = http.newCall(request.build()).execute().use {
            val body = it.body!!.string()
            if (!it.isSuccessful) throw AssertionError("server said ${it.code}: $body")
            JsonParser.parseString(body)
        }

        /** Books a service for the token's user, paid in cash; start is an ISO local date-time. */
        fun book(token: String, serviceId: Int, staffId: Int, start: String) {
            post("v2/bookings/CreateBookingsWithInfo", token, """{"appointment_type":"0","comment":"",
                "payment_info":{"payment_type":"0","currency_id":1,"is_full":true,"payment_provider":-1},
                "bookings":[{"service_id":$serviceId,"staff_id":$staffId,"start_time":"$start"}]}""")
        }

        /** The first free start of a service (no extras) from now on, as the server recommends it. */
        fun firstFreeStart(token: String, serviceId: Int): String =
            post("v2/calendar/$serviceId/dates", token, """{"additional_service_ids":[],"start_date":"${java.time.LocalDateTime.now()}","is_group_appointment":false}""")
                .asJsonArray[0].asJsonObject["date"].asString

        /** The user's bookings, newest first, as the server keeps them. */
        fun bookings(token: String): List<JsonObject> =
            (get("v2/bookings/Profile", token) as JsonObject)["data"].asJsonArray.map { it.asJsonObject }
    }
}
