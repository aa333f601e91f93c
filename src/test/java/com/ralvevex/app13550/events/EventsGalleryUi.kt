package com.ralvevex.app13550.events

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import kotlinx.coroutines.Job

/** Small steps the events and gallery tests take through the app's screens. */
object EventsGalleryUi {

    /** Signs the user in through the app's own account calls (as its login screen does). */
    fun signIn(menu: AppCompatActivity, email: String, password: String) {
        val app = menu as BaseContract
        var done = false
        app.myAccountRepository.login(app.appId, email, password, Job(), { token ->
            app.accountManager.storeToken(token.accessToken, token.refreshToken)
            app.myAccountRepository.getAccount(Job(), { account ->
                LoggedUserSessionHelper.logInUser(app.accountManager, account)
                done = true
            }, { _, msg -> throw AssertionError(msg) })
        }, { _, msg -> throw AssertionError(msg) })
        AppHarness.waitUntil("signed in") { done }
    }

    private fun shownViews(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (!v.isShown) return out
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) shownViews(v.getChildAt(i), out)
        return out
    }

    fun descendants(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else emptyList()

    /** Runs the app like [AppHarness.waitUntil], drawing a frame each turn so drawer slides run their course. */
    fun waitDrawing(activity: AppCompatActivity, what: String, condition: () -> Boolean) {
        val decor = activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        AppHarness.waitUntil(what) {
            decor.draw(frame)
            condition()
        }
    }

    /** Opens the drawer with the toolbar's menu button and taps the entry [name]. */
    fun openSection(menu: AppCompatActivity, name: String) {
        val before = AppHarness.shownFragment(menu)
        val toolbar = shownViews(menu.window.decorView).filterIsInstance<Toolbar>().first { it.navigationIcon != null }
        shownViews(toolbar).first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        val rows = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.isShown && it.findViewById<TextView>(R.id.item_text)?.text == name }
        var settled = 0
        var next = 0
        waitDrawing(menu, "drawer entry $name") {
            if (row() == null) rows.scrollToPosition(next++ % (rows.adapter?.itemCount ?: 1))
            row() != null && ++settled > 5
        }
        row()!!.performClick()
        waitDrawing(menu, "section $name") { AppHarness.shownFragment(menu) !== before }
    }

    /** Waits until the menu shows a fragment of [type] with its view, and returns it. */
    fun <T> waitFor(menu: AppCompatActivity, type: Class<T>): T {
        AppHarness.waitUntil(type.simpleName) {
            val f = AppHarness.shownFragment(menu)
            type.isInstance(f) && f!!.view != null && f.isResumed
        }
        return type.cast(AppHarness.shownFragment(menu))
    }

    /** The list's laid-out rows, after at least [count] have appeared. */
    fun rows(list: RecyclerView, count: Int = 1): List<View> {
        AppHarness.waitUntil("$count rows") { list.childCount >= count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row showing [text], scrolling the list until it is laid out. */
    fun rowWithText(list: RecyclerView, text: String): View {
        fun found() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHarness.texts(it) }
        var next = 0
        AppHarness.waitUntil("a row showing $text") {
            val count = list.adapter?.itemCount ?: 0
            if (found() == null && count > 0) list.scrollToPosition(next++ % count)
            found() != null
        }
        return found()!!
    }
}
