package com.ralvevex.app13550.shop

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.ScreenUi
import com.ralvevex.app13550.ServerClient

/** What a shop customer does, through the views, and what a second client asks the stand-in server. */
object ShopUi : ScreenUi() {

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
        var row: View? = null
        // the list may still load; the row may lie further down it
        AppHarness.waitUntil("a row \"$text\"") { row = runCatching { row(screen(menu).requireView(), text) }.getOrNull(); row != null }
        (if (clickId == 0) row!! else row!!.findViewById(clickId)).performClick()
        AppHarness.settle(300)
    }

    fun click(root: View, id: Int) {
        (shown(root, id) ?: throw AssertionError("nothing shown with id " + root.resources.getResourceEntryName(id))).performClick()
        AppHarness.settle(300)
    }

    fun type(root: View, id: Int, text: String) = (shown(root, id) as EditText).setText(text)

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

    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    /** A second client of the stand-in server. */
    object Server : ServerClient() {
        /** The user's purchases, newest first, as the server keeps them. */
        fun purchases(token: String): List<JsonObject> =
            (get("Purchase/MyPurchases", token) as JsonObject)["data"].asJsonArray.map { it.asJsonObject }
    }
}
