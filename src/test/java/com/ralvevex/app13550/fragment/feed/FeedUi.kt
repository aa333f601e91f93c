package com.ralvevex.app13550.fragment.feed

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import standin.server.StandInServer

/** What a user does on the feed screens, for the feed job tests. */
internal object FeedUi {

    fun openFeed(dataFile: String): AppCompatActivity {
        val menu = AppHarness.launch(dataFile)
        AppHarness.waitUntil("the feed") { (list(menu)?.adapter?.itemCount ?: 0) > 0 }
        return menu
    }

    fun list(menu: AppCompatActivity): RecyclerView? = (AppHarness.shownFragment(menu) as? BaseNewsFeedFragment)?.recycler

    /** The card at a position of the feed, scrolled into view. */
    fun card(menu: AppCompatActivity, position: Int): View {
        val list = list(menu)!!
        list.scrollToPosition(position)
        AppHarness.settle(200)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The first card that shows the text (the list is scrolled through from the top). */
    fun cardWith(menu: AppCompatActivity, text: String): View {
        for (i in 0 until list(menu)!!.adapter!!.itemCount) {
            val card = card(menu, i)
            if (AppHarness.texts(card).any { it.contains(text) }) return card
        }
        throw AssertionError("no card with $text")
    }

    /** The user taps like, is asked to sign in (the app's 401 path), signs in and goes back to the feed. */
    fun signInFromLike(menu: AppCompatActivity, card: View, email: String, password: String) {
        card.findViewById<View>(R.id.like_button).performClick()
        AppHarness.waitUntil("the sign-up form") { menu.findViewById<View>(R.id.goToSignInBtn) != null }
        menu.findViewById<View>(R.id.goToSignInBtn).performClick()
        AppHarness.waitUntil("the login form") { menu.findViewById<View>(R.id.email_edit) != null }
        menu.findViewById<EditText>(R.id.email_edit).setText(email)
        menu.findViewById<EditText>(R.id.password_edit).setText(password)
        (menu.findViewById<View>(R.id.btnSignIn) ?: menu.findViewById(R.id.login_btn)).performClick()
        AppHarness.waitUntil("signed in") { menu.findViewById<View>(R.id.email_edit) == null }
        AppHarness.settle(1500)
        menu.onBackPressed()
        AppHarness.waitUntil("the feed again") { (list(menu)?.adapter?.itemCount ?: 0) > 0 }
    }

    fun find(root: View, test: (View) -> Boolean): View? {
        if (root.visibility != View.VISIBLE) return null
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    fun textView(root: View, text: String): TextView =
            find(root) { it is TextView && it.text.toString() == text } as TextView? ?: throw AssertionError("no $text")

    /** Picks one item of the popup a row's menu button opened: a PopupMenu (Substance) or a PopupWindow (Violet). */
    fun choose(menuItemId: Int, title: String) {
        val popup: PopupMenu? = ShadowPopupMenu.getLatestPopupMenu()
        val window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        if (window != null && window.isShowing) {
            window.contentView.findViewById<View>(menuItemId).performClick()
        } else {
            val item = (0 until popup!!.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
            if (item.itemId != 0) popup.menu.performIdentifierAction(item.itemId, 0)
            else item.javaClass.getMethod("invoke").invoke(item)
            popup.dismiss()
        }
        AppHarness.settle(300)
    }

    /** A gallery app is installed; the user picks a picture in it for the screen that asked. */
    fun pickPicture(activity: Activity, pick: View, picture: Uri) {
        val gallery = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery.app"; name = "gallery.app.Pick" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery)
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivityForResult != null) Unit
        pick.performClick()
        AppHarness.settle(300)
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))
        AppHarness.settle(500)
    }

    /** The screen starts ImageCropActivity; the user crops there ("done") and the result comes back. */
    fun cropIn(activity: Activity, cropButton: View) {
        val shadow = shadowOf(activity)
        cropButton.performClick()
        AppHarness.settle(300)
        val request = shadow.nextStartedActivityForResult
        val crop = Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent).setup().get()
        AppHarness.settle(500)
        crop.findViewById<View>(R.id.done).performClick()
        AppHarness.waitUntil("the crop") { crop.isFinishing }
        shadow.receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        AppHarness.settle(500)
    }

    /** A second look at the server: an anonymous GET of one of its API paths. */
    fun serverSays(path: String): String =
            OkHttpClient().newCall(Request.Builder().url(StandInServer.baseUrl() + path).build()).execute().use { it.body!!.string() }
}
