package com.ralvevex.app13550.about

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import kotlinx.coroutines.Job
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The steps the about, add-on, profile and marketing tests take through the app's screens. */
object AboutUi {

    /**
     * Like AppHarness.waitUntil, but also draws the screen each round: drawers and other animated
     * views move only while they are drawn (computeScroll), as on a device.
     */
    fun waitDrawn(activity: Activity, what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val root = activity.window.decorView
            if (root.width > 0 && root.height > 0) {
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Signs [email] in through the app's own account calls, as its sign-in screen does. */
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
        AppHarness.waitUntil("signed in as $email") { done }
    }

    fun shown(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (!v.isShown) return out
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), out)
        return out
    }

    /** The shown view displaying exactly [text], climbing to the part that takes the click. */
    fun clickable(root: View, text: String): View? =
        shown(root).filter { it is TextView && it.text.toString() == text }.firstNotNullOfOrNull {
            var v: View? = it
            while (v != null && v !== root.parent && !v.hasOnClickListeners()) v = v.parent as? View
            v?.takeIf { v.hasOnClickListeners() }
        }

    fun click(activity: Activity, text: String, root: View = activity.window.decorView) {
        waitDrawn(activity, "\"$text\" on screen") { clickable(root, text) != null }
        clickable(root, text)!!.performClick()
    }

    /** Opens the drawer with the toolbar's menu button and taps the entry [name]. */
    fun openSection(menu: AppCompatActivity, name: String) {
        val toolbar = shown(AppHarness.shownFragment(menu)!!.requireView()).filterIsInstance<Toolbar>()
            .first { it.navigationIcon != null }
        shown(toolbar).first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        val drawer = menu.findViewById<View>(R.id.navigation_recycler)
        val sliding = shown(menu.window.decorView).filterIsInstance<SlidingRootNavLayout>().firstOrNull()
        val drawerLayout = menu.findViewById<DrawerLayout>(R.id.drawerLayout)
        // A drawer tapped before it has opened never reports closing, and the section waits for that
        waitDrawn(menu, "the drawer") { sliding?.isMenuOpened ?: drawerLayout.isDrawerOpen(GravityCompat.START) }
        // Substance shows "My account" as the profile header above the list
        val header = menu.findViewById<View>(R.id.user_profile)
        if (name == "My account" && header != null && header.isShown) header.performClick()
        else {
            // Rows further down the list are laid out once the user scrolls to them
            val list = drawer as RecyclerView
            var next = 0
            waitDrawn(menu, "drawer entry $name") {
                if (clickable(list, name) == null) list.scrollToPosition(next++ % list.adapter!!.itemCount)
                clickable(list, name) != null
            }
            clickable(list, name)!!.performClick()
        }
    }

    /** Waits until the menu shows a resumed fragment of [type], and returns it. */
    fun <T : Fragment> waitFor(menu: AppCompatActivity, type: Class<T>): T {
        waitDrawn(menu, type.simpleName) {
            val f = AppHarness.shownFragment(menu)
            type.isInstance(f) && f!!.view != null && f.isResumed
        }
        return type.cast(AppHarness.shownFragment(menu))!!
    }

    /** Waits until [text] is shown under [root]. */
    fun waitText(activity: Activity, text: String, root: View = activity.window.decorView) =
        waitDrawn(activity, "\"$text\"") { text in AppHarness.texts(root) }

    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
}
