/*
 * These tests drive the app's app-wide behaviours through a real MenuActivity under Robolectric.
 * Each one launches through AppHarness with a named data file, then acts on views, dialogs and
 * text spans. It checks the started intents, stored preferences and config flags that result. The
 * helpers read the latest dialog or the next started activity, so each must run only after
 * waitDrawn has seen that dialog shown or that activity started. State is process-wide: the latest
 * dialog, the activity's started-intent queue, default SharedPreferences and StandInServer, which
 * two tests change mid-test.
 */
package com.ralvevex.app13550.about

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import android.preference.PreferenceManager
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.about.AboutUi.click
import com.ralvevex.app13550.about.AboutUi.openSection
import com.ralvevex.app13550.about.AboutUi.waitDrawn
import com.ralvevex.app13550.about.AboutUi.waitFor
import com.ralvevex.app13550.about.AboutUi.waitText
import com.ralvevex.app13550.activity.BlockScreenActivity
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.flow.about.policies.PoliciesActivity
import com.ralvevex.app13550.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.push.fcm.FirebaseNotificationService
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** The jobs that have one form in every template: sharing and rating, popups, policies, push, block screen. */
@RunWith(RobolectricTestRunner::class)
class AppWideJobsTest {

    /**
     * Collects every text under the most recent dialog's window. It returns an empty list while no
     * dialog exists, so waitDrawn predicates can poll it before any dialog has opened.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.let { AppHarness.texts(it.window!!.decorView) } ?: emptyList()

    /**
     * There is no null guard here, unlike dialogTexts: it throws when no dialog exists or no
     * clickable view carries the text. Call it only after waiting for the dialog to show.
     */
    private fun clickInDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        AboutUi.clickable(dialog.window!!.decorView, text)!!.performClick()
    }

    /**
     * Takes the next started activity off the queue rather than peeking at it, expects a chooser,
     * and returns the wrapped intent from EXTRA_INTENT. Because the intent is removed, each share
     * can be read only once.
     */
    private fun sharedText(activity: AppCompatActivity): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun aboutUsSharesTheAppByLinkOrQrCode() {
        val menu = AppHarness.launch("default.json")
        openSection(menu, "About us")
        val about = waitFor(menu, BaseAboutUsFragment::class.java)
        waitText(menu, "Sample Studio", about.requireView())
        // marketingPopupConfig is checked both before and after the share, which ties the change
        // of isShared to the share link being chosen.
        val config = (menu as BaseContract).marketingPopupConfig
        assertFalse(config.isShared)

        about.requireView().findViewById<View>(R.id.menu_item_share).performClick()
        waitDrawn(menu, "the share dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Share link" in dialogTexts())
        clickInDialog("Share link")
        waitDrawn(menu, "the link shared") { shadowOf(menu).peekNextStartedActivity() != null }
        assertEquals("https://studio.example/app", sharedText(menu).getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(config.isShared)

        // This opens a second share through the same button, this time as an image; isShared is
        // already true, so only the intent is checked.
        about.requireView().findViewById<View>(R.id.menu_item_share).performClick()
        waitDrawn(menu, "the share dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickInDialog("Share QR code")
        waitDrawn(menu, "the QR code shared") { shadowOf(menu).peekNextStartedActivity() != null }
        val image = sharedText(menu)
        assertEquals("image/*", image.type)
        // Only that the shared image has bytes is checked, not what it shows.
        assertTrue(AppHarness.sharedBytes(image).isNotEmpty())
    }

    @Test
    fun theShareAndRatePopupsComeAfterAnHourOfUseAndTheFifthPost() {
        // An hour in the app so far, and four earlier chances to rate it (a post, a purchase ...)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong("com.ralvevex.app13550::TILL_SHARE_DURATION_PREF", 60 * 60 * 1000L)
            .putInt("com.ralvevex.app13550::TILL_RATE_COUNTER_PREF", 4).commit()
        // The preferences were written with commit, which is synchronous, so they are already
        // stored when the menu reads them as it starts.
        val menu = AppHarness.launch("default.json")
        val config = (menu as BaseContract).marketingPopupConfig
        // The stored hour alone brings the share popup up straight after launch, before the user
        // does anything.
        waitDrawn(menu, "the share popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Do you like the app? Share it with your friends." in dialogTexts())
        clickInDialog("Not now")
        assertFalse(config.isShared)
        assertFalse(config.isSessionForShareExpired)  // the next hour counts double

        // A signed-in user is needed for the new-post button. With the counter stored at 4, this
        // post is the fifth chance, and it brings up the rate popup.
        AboutUi.signIn(menu, "demo@example.com", "demo1234")
        AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(R.id.newPostButton).performClick()
        val post = waitFor(menu, BaseNewPostFragment::class.java).requireView()
        post.findViewById<TextView>(R.id.commentText).text = "Lovely afternoon at the studio"
        post.findViewById<View>(R.id.sendImage).performClick()
        waitDrawn(menu, "the rate popup") { "Do you enjoy the app? Please rate it." in dialogTexts() }
        clickInDialog("Rate")
        // Rate opens the store's details URI for this package, taken off the started-activity
        // queue.
        assertEquals("market://details?id=com.ralvevex.app13550", shadowOf(menu).nextStartedActivity.dataString)
        assertTrue(config.isRated())
    }

    @Test
    fun theServerPopupsShowAtTheStartAndOnTheirSection() {
        // popups.json holds server popups: one shown at start and one tied to the About us
        // section.
        val menu = AppHarness.launch("popups.json")
        waitDrawn(menu, "the start popup") { "Welcome back" in dialogTexts() }
        // Both texts belong to the same start dialog.
        assertTrue("Spring sale: 10% off with SPRING10." in dialogTexts())
        openSection(menu, "About us")
        waitDrawn(menu, "the About us popup") { "Visit us" in dialogTexts() }
        clickInDialog("Directions")
        waitDrawn(menu, "the link opened") { shadowOf(menu).peekNextStartedActivity() != null }
        assertEquals("https://maps.example/studio", shadowOf(menu).nextStartedActivity.dataString)
        // Choosing the popup's link both opens the URL and closes the popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theTermsLinksShowThePoliciesAsTextOrPdf() {
        val menu = AppHarness.launch("default.json")
        openSection(menu, "My account")   // without an account: the sign-up screen
        val account = waitFor(menu, MyAccountFragment::class.java).requireView()
        waitText(menu, "By signing up you agree to the Business Terms, our Privacy Policy and Terms of Use", account)
        // The sign-up label is the shown TextView whose text begins with the consent sentence.
        val label = AboutUi.shown(account).filterIsInstance<TextView>().first { it.text.startsWith("By signing up") }
        // The spans are sorted by start offset so their indexes follow reading order: with this
        // label, index 0 is Business Terms and index 1 is Privacy Policy.
        val links = (label.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) } }
        links[1].onClick(label)
        waitDrawn(menu, "the privacy policy") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogTexts().any { it.startsWith("We keep the personal data you give us") })
        // The policy dialog is dismissed before the next link is tapped.
        ShadowDialog.getLatestDialog().dismiss()
        links[0].onClick(label)
        // The Business Terms link opens a separate PoliciesActivity, identified by its class and
        // title, not a dialog.
        val policies = AppHarness.next(menu)
        assertEquals(PoliciesActivity::class.java, policies.javaClass)
        assertEquals("Business terms of use", policies.title)
    }

    @Test
    fun aBlockedAppShowsTheBlockScreenFromTheSplashOrTheMenu() {
        // With stopped.json, launching ends on BlockScreenActivity instead of the menu.
        val block = AppHarness.launch("stopped.json")
        assertEquals(BlockScreenActivity::class.java, block.javaClass)
        assertTrue("This application has been blocked." in AppHarness.screenTexts(block))

        val menu = AppHarness.launch("default.json")
        // The server is stopped only after the menu is up, so the block screen comes from opening
        // About us, and the menu finishes.
        StandInServer.setStopped(true)
        openSection(menu, "About us")
        val blocked = AppHarness.next(menu)
        assertEquals(BlockScreenActivity::class.java, blocked.javaClass)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun aPushNotificationOpensTheScreenOfItsType() {
        val menu = AppHarness.launch("default.json")
        AboutUi.signIn(menu, "demo@example.com", "demo1234")
        // The service is built directly by Robolectric, and its onMessageReceived is called by
        // hand.
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        val notifications = shadowOf(menu.getSystemService(NotificationManager::class.java))

        /** The push arrives (on FCM's worker thread), and the user taps its notification. */
        fun push(id: Int, data: Map<String, String>): AppCompatActivity {
            // The message is handled on its own thread and then joined, so the notification is
            // posted before getNotification reads it.
            Thread { service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(data).build()) }
                .apply { start(); join() }
            val notification = notifications.getNotification(id)
            data["alert"]?.let { assertEquals(it, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()) }
            // The tap is simulated by starting a fresh MenuActivity with the intent saved in the
            // notification's content PendingIntent.
            val opened = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
                .setup().visible().get()
            waitDrawn(opened, "the screen the push opens") { AppHarness.shownFragment(opened)?.isResumed == true }
            return opened
        }
        // This waits for the pager to hold its four tabs before reading currentItem, so the tab
        // the push selected is read.
        fun profileTab(opened: AppCompatActivity): Int {
            val pager = waitFor(opened, BaseMyProfileFragment::class.java).requireView().findViewById<ViewPager>(R.id.viewpager)
            waitDrawn(opened, "the profile's tabs") { pager.adapter?.count == 4 }
            return pager.currentItem
        }

        // A type 1 push lands on profile tab 1, and a type 4 push on tab 2.
        assertEquals(1, profileTab(push(1, mapOf("type" to "1", "alert" to "Your order is on its way", "id" to "3"))))
        assertEquals(2, profileTab(push(4, mapOf("type" to "4", "alert" to "Your booking is tomorrow at 10:00", "id" to "1"))))
        var opened = push(7, mapOf("type" to "7", "alert" to "New post: summer hours"))
        assertEquals(1, opened.supportFragmentManager.backStackEntryCount)   // the feed, above home
        assertTrue(AppHarness.shownFragment(opened) is BaseNewsFeedFragment)
        opened = push(10, mapOf("type" to "10", "alert" to "Thanks for visiting!"))
        assertEquals(0, opened.supportFragmentManager.backStackEntryCount)   // only the notification: home

        // A chat message: the one the admin has just written to this user
        StandInServer.adminSays("demo@example.com", "Your hoodie is ready")
        // This is captured by the success callback; the failure callback turns any error into an
        // assertion failure.
        var message: ChatMessage? = null
        (menu as BaseContract).chatRepository.getConversationWithAdmin(Job(), { message = it.lastMessage }, { _, e -> throw AssertionError(e) })
        AppHarness.waitUntil("the admin's message") { message != null }
        // The message is serialized with lower-case underscore field names and sent as the
        // chatMessage field of a type 11 push. The room it opens must show that message's text.
        val json = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(message)
        opened = push(100, mapOf("type" to "11", "chatMessage" to json))
        val room = waitFor(opened, BaseChatRoomFragment::class.java).requireView()
        waitText(opened, "Your hoodie is ready", room)
    }
}
