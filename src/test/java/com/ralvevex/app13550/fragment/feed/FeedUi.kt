package com.ralvevex.app13550.fragment.feed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import androidx.appcompat.view.menu.ActionMenuItemView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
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

    /** The card at a position of the feed, scrolled into view (once its page has come). */
    fun card(menu: AppCompatActivity, position: Int): View {
        val list = list(menu)!!
        var card: View? = null
        AppHarness.waitUntil("the card at $position") {
            list.scrollToPosition(position)
            AppHarness.settle(200)
            card = list.findViewHolderForAdapterPosition(position)?.itemView
            card != null
        }
        return card!!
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
        signInAndGoBack(menu, email, password)
        AppHarness.waitUntil("the feed again") { (list(menu)?.adapter?.itemCount ?: 0) > 0 }
    }

    /** From the sign-up form that the app opened for a signed-out user: signs in and goes back. */
    fun signInAndGoBack(menu: AppCompatActivity, email: String, password: String) {
        AppHarness.waitUntil("the sign-up form") { menu.findViewById<View>(R.id.goToSignInBtn) != null }
        menu.findViewById<View>(R.id.goToSignInBtn).performClick()
        AppHarness.waitUntil("the login form") { menu.findViewById<View>(R.id.email_edit) != null }
        menu.findViewById<EditText>(R.id.email_edit).setText(email)
        menu.findViewById<EditText>(R.id.password_edit).setText(password)
        (menu.findViewById<View>(R.id.btnSignIn) ?: menu.findViewById(R.id.login_btn)).performClick()
        AppHarness.waitUntil("signed in") { menu.findViewById<View>(R.id.email_edit) == null }
        AppHarness.settle(1500)
        menu.onBackPressed()
    }

    fun find(root: View, test: (View) -> Boolean): View? {
        if (root.visibility != View.VISIBLE) return null
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    fun textView(root: View, text: String): TextView =
            find(root) { it is TextView && it.text.toString() == text } as TextView? ?: throw AssertionError("no $text")

    /** Picks an item of the popup menu a menu button opened (by id, or by title when it has none). */
    fun choose(menuItemId: Int, title: String) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { if (menuItemId != 0) it.itemId == menuItemId else it.title == title }
        if (item.itemId != 0) popup.menu.performIdentifierAction(item.itemId, 0)
        else item.javaClass.getMethod("invoke").invoke(item)
        popup.dismiss()
        AppHarness.settle(300)
    }

    /** Taps a view of the popup window a menu button opened. */
    fun chooseInWindow(viewId: Int) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(viewId).performClick()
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

    /** A call to the server as another client (signed in there with its own token); returns the reply's status. */
    fun serverAs(email: String, password: String, method: String, path: String): Int {
        val client = OkHttpClient()
        val form = okhttp3.FormBody.Builder().add("grant_type", "password").add("username", email).add("password", password).build()
        val token = client.newCall(Request.Builder().url(StandInServer.baseUrl() + "Token").post(form).build()).execute()
                .use { JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        val call = Request.Builder().url(StandInServer.baseUrl() + path).header("Authorization", "bearer $token").method(method, null).build()
        return client.newCall(call).execute().use { it.code }
    }

    /** A post as the server lists it now (all pages read), or null when it lists none with the id. */
    fun serverPostOrNull(id: Int): JsonObject? {
        var after = ""
        while (true) {
            val page = JsonParser.parseString(serverSays("v2/Feed/App/Pagination$after")).asJsonObject
            val posts = page["data"].asJsonArray.map { it.asJsonObject }
            posts.firstOrNull { it["id"].asInt == id }?.let { return it }
            if (page["is_last"].asBoolean || posts.isEmpty()) return null
            after = "?feedId=" + posts.last()["id"].asInt
        }
    }

    fun serverPost(id: Int): JsonObject = serverPostOrNull(id) ?: throw AssertionError("no post $id on the server")

    /** The texts of a post's comments on the server, newest first. */
    fun serverComments(postId: Int): List<String> = JsonParser.parseString(serverSays("Feed/$postId/CommentsPaginated?count=50"))
            .asJsonObject["data"].asJsonArray.map { it.asJsonObject["text"].asString }

    /** The row of a list that shows the text, or null (the list is scrolled through). */
    fun rowWith(list: RecyclerView, text: String): View? {
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            AppHarness.settle(100)
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (AppHarness.texts(row).contains(text)) return row
        }
        return null
    }

    /**
     * A gallery app offers a long video (30 s, a one-track MP4 as the media framework reads it); the
     * user picks it, the app sends it to VideoTrimmerActivity, and the user saves the trimmed part there.
     */
    fun pickLongVideoAndTrim(activity: Activity, pick: View, video: File) {
        val bytes = ByteArray(4096) { it.toByte() }
        video.writeBytes(bytes)
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000")
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), MediaFormat.createVideoFormat("video/avc", 320, 240), bytes)
        val gallery = ComponentName("gallery.app", "gallery.app.Pick")
        shadowOf(activity.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(activity.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*")
        })
        // the system's chooser, as a device has it
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivityForResult != null) Unit
        pick.performClick()
        AppHarness.settle(300)
        val request = shadow.nextStartedActivityForResult
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        AppHarness.settle(300)
        val trim = shadow.nextStartedActivityForResult
        val trimmer = Robolectric.buildActivity(Class.forName(trim.intent.component!!.className) as Class<Activity>, trim.intent).setup().get()
        AppHarness.settle(300)
        textView(trimmer.window.decorView, "Save").performClick()
        AppHarness.waitUntil("the trimmed video") { trimmer.isFinishing }
        shadow.receiveResult(trim.intent, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        AppHarness.settle(500)
    }

    /** What differs between the templates in the feed's user actions. */
    class Variant(private val name: String) {

        /** "+": the Blueberry feed's own button, the toolbar's action item elsewhere. */
        fun newPost(menu: AppCompatActivity) {
            if (name == "Blueberry") menu.findViewById<View>(R.id.newPostButton).performClick()
            else find(menu.findViewById(R.id.toolbar)) { it is ActionMenuItemView && it.itemData.itemId == R.id.menu_item_add_feed }!!.performClick()
            AppHarness.settle(300)
        }

        /** A post's own actions: the swipe buttons of a Blueberry card, the header's menu elsewhere. */
        fun postAction(card: View, itemId: Int) {
            if (name == "Blueberry") card.findViewById<View>(if (itemId == R.id.menu_item_edit) R.id.edit_btn else R.id.delete_btn).performClick()
            else {
                card.findViewById<View>(R.id.menu_button).performClick()
                if (name == "Substance") choose(itemId, "") else chooseInWindow(itemId)
            }
            AppHarness.settle(300)
        }

        /** A comment's own actions: swipe buttons (Blueberry), a popup menu (Substance) or a popup window (Violet). */
        fun commentAction(row: View, edit: Boolean) {
            when (name) {
                "Blueberry" -> row.findViewById<View>(if (edit) R.id.leftButton else R.id.rightButton).performClick()
                "Substance" -> { row.findViewById<View>(R.id.menu_button).performClick(); choose(0, if (edit) "Edit" else "Delete") }
                else -> { row.findViewById<View>(R.id.menuButton).performClick(); chooseInWindow(if (edit) R.id.editButton else R.id.deleteButton) }
            }
            AppHarness.settle(300)
        }
    }
}
