package com.ralvevex.app13550

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** What a user does on any screen of the menu, through the views (shared by the area helpers). */
open class ScreenUi {

    fun <T : View> find(root: View, type: Class<T>, pred: (T) -> Boolean = { true }): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v) && pred(type.cast(v))) out.add(type.cast(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** A finger's tap in the middle of the view (pressed, then released), where performClick skips the touch. */
    fun tap(view: View) {
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        AppHarness.settle(300)
    }

    /** A finger's swipe from the view's right edge to its left (down, moves, up). */
    fun swipeLeft(view: View) {
        val y = view.height / 2f
        val from = view.width - 1f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, MotionEvent.ACTION_MOVE, from - from * i / 10, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, 0f, y, 0))
        AppHarness.settle(600)
    }

    /** The shown view with this id, or null. */
    fun shown(root: View, id: Int): View? = find(root, View::class.java) { it.id == id && it.isShown }.firstOrNull()

    fun screen(menu: AppCompatActivity): Fragment = AppHarness.shownFragment(menu)!!

    fun <T : Fragment> waitFor(menu: AppCompatActivity, type: Class<T>): T {
        AppHarness.waitUntil(type.simpleName) { type.isInstance(AppHarness.shownFragment(menu)) && screen(menu).view != null }
        AppHarness.settle(300)
        return type.cast(screen(menu))
    }

    fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Opens the side menu (a swipe, or the toolbar's menu button) and taps the item with this title. */
    fun drawer(menu: AppCompatActivity, title: String) {
        // Inner screens show a back arrow instead of the menu button: the user goes back first
        while ((AppHarness.shownFragment(menu) as? OnDrawerOptionEnabled)?.isDrawerEnabled() == false) {
            menu.onBackPressed()
            AppHarness.settle(300)
        }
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
        AppHarness.settle(300)
    }
}

/** A second client of the stand-in server. */
open class ServerClient {
    private val http = OkHttpClient()

    fun token(email: String = "demo@example.com", password: String = "demo1234"): String {
        val form = FormBody.Builder().add("grant_type", "password").add("username", email).add("password", password).build()
        return (call(Request.Builder().url(StandInServer.baseUrl() + "Token").post(form)) as JsonObject)["access_token"].asString
    }

    fun get(path: String, token: String? = null): JsonElement =
        call(Request.Builder().url(StandInServer.baseUrl() + path).apply { if (token != null) header("Authorization", "bearer $token") })

    fun post(path: String, token: String, json: String): JsonElement? = http.newCall(Request.Builder()
        .url(StandInServer.baseUrl() + path).header("Authorization", "bearer $token")
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use {
        val body = it.body!!.string()
        if (!it.isSuccessful) throw AssertionError("server said ${it.code}: $body")
        if (body.isEmpty()) null else JsonParser.parseString(body)
    }

    fun page(url: String): String = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    private fun call(request: Request.Builder): JsonElement = http.newCall(request.build()).execute().use {
        val body = it.body!!.string()
        if (!it.isSuccessful) throw AssertionError("server said ${it.code}: $body")
        JsonParser.parseString(body)
    }
}
