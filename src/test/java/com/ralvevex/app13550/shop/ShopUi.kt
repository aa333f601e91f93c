package com.ralvevex.app13550.shop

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
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import standin.server.StandInServer

/** What a shop customer does, through the views, and what a second client asks the stand-in server. */
object ShopUi {

    fun <T : View> find(root: View, type: Class<T>, pred: (T) -> Boolean = { true }): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v) && pred(type.cast(v))) out.add(type.cast(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun shown(root: View, id: Int): View? = find(root, View::class.java) { it.id == id && it.isShown }.firstOrNull()

    fun screen(menu: AppCompatActivity): Fragment = AppHarness.shownFragment(menu)!!

    fun <T : Fragment> waitFor(menu: AppCompatActivity, type: Class<T>): T {
        AppHarness.waitUntil(type.simpleName) { type.isInstance(AppHarness.shownFragment(menu)) && screen(menu).view != null }
        AppHarness.settle(300)
        return type.cast(screen(menu))
    }

    fun waitText(menu: AppCompatActivity, text: String) =
        AppHarness.waitUntil("\"$text\" on screen") { AppHarness.screenTexts(menu).any { it.contains(text) } }

    /** The smallest row of a shown list under root that shows text, scrolling the lists through. */
    fun row(root: View, text: String): View {
        fun match(): View? = find(root, RecyclerView::class.java) { it.isShown }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .filter { AppHarness.texts(it).any { t -> t == text } }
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

    /** Taps the row of a shown list that shows text: its view with clickId, or the row itself. */
    fun tapRow(menu: AppCompatActivity, text: String, clickId: Int = 0) {
        AppHarness.waitUntil("a row \"$text\"") { AppHarness.screenTexts(menu).contains(text) }
        val row = row(screen(menu).requireView(), text)
        (if (clickId == 0) row else row.findViewById(clickId)).performClick()
        AppHarness.settle(300)
    }

    fun click(root: View, id: Int) {
        (shown(root, id) ?: throw AssertionError("nothing shown with id " + root.resources.getResourceEntryName(id))).performClick()
        AppHarness.settle(300)
    }

    fun type(root: View, id: Int, text: String) = (shown(root, id) as EditText).setText(text)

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

    /** My account → the sign-in form → the account's profile; then back to the news feed. */
    fun signIn(menu: AppCompatActivity, email: String = "demo@example.com", password: String = "demo1234") {
        drawer(menu, "My account")
        val login = { shown(screen(menu).requireView(), R.id.email_edit) }
        AppHarness.waitUntil("the login screen") {
            AppHarness.shownFragment(menu)?.view?.let { login() != null || shown(it, R.id.goToSignInBtn) != null } == true
        }
        if (login() == null) click(screen(menu).requireView(), R.id.goToSignInBtn)
        AppHarness.waitUntil("the sign-in form") { login() != null }
        val root = screen(menu).requireView()
        type(root, R.id.email_edit, email)
        type(root, R.id.password_edit, password)
        (shown(root, R.id.btnSignIn) ?: shown(root, R.id.login_btn))!!.performClick()
        AppHarness.waitUntil("the account") { AppHarness.screenTexts(menu).any { it.startsWith("Dana") } }
        menu.onBackPressed()
        AppHarness.settle(500)
    }

    /** Drawer → Shop → the categories on the path → the product's details. */
    fun openProduct(menu: AppCompatActivity, vararg categories: String, product: String): Fragment {
        drawer(menu, "Shop")
        for (category in categories) tapRow(menu, category)
        tapRow(menu, product, R.id.productRoot)
        AppHarness.waitUntil("the details of $product") { shown(screen(menu).requireView(), R.id.add_to_car_button) != null }
        return screen(menu)
    }

    /** The "added to cart" dialog shown by a fragment, once it is on screen. */
    fun addedDialog(host: Fragment): View {
        AppHarness.waitUntil("the added dialog") { host.childFragmentManager.fragments.any { it.view != null } }
        return host.childFragmentManager.fragments.first { it.view != null }.requireView()
    }

    fun dialogView(): View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    /** A second client of the stand-in server. */
    object Server {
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

        /** The user's purchases, newest first, as the server keeps them. */
        fun purchases(token: String): List<JsonObject> =
            (get("Purchase/MyPurchases", token) as JsonObject)["data"].asJsonArray.map { it.asJsonObject }
    }
}
