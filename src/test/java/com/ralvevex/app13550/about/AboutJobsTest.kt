/*
 * Checks About us, the add-on pages and both kinds of profile by driving the app's views, once for
 * each template variant given by the server's data file. Each test starts the app afresh with that
 * file, then moves through AboutUi: openSection picks a drawer entry, waitFor waits until the
 * fragment is resumed, and waitText and click wait until a text is drawn. Results are read from
 * visible texts, from intents Robolectric records on the activity, from toasts and from the mails
 * StandInServer received.
 */
package com.ralvevex.app13550.about

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.about.AboutUi.click
import com.ralvevex.app13550.about.AboutUi.rows
import com.ralvevex.app13550.about.AboutUi.openSection
import com.ralvevex.app13550.about.AboutUi.shown
import com.ralvevex.app13550.about.AboutUi.waitDrawn
import com.ralvevex.app13550.about.AboutUi.waitFor
import com.ralvevex.app13550.about.AboutUi.waitText
import com.ralvevex.app13550.flow.about.policies.PoliciesActivity
import com.ralvevex.app13550.fragment.PdfViewFragment
import com.ralvevex.app13550.fragment.addon.BaseAddonFragment
import com.ralvevex.app13550.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13550.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13550.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13550.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.fragment.profile.userprofile.BaseUserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.io.File

/** About us, add-on pages and the profiles, in each template variant (the server's data file). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class AboutJobsTest(private val dataFile: String) {

    /**
     * Each array is one constructor argument; "{0}" names each run after its file, such as
     * substance.json.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf("default.json"), arrayOf("substance.json"), arrayOf("violet.json"))
    }

    @Test
    fun aboutUsShowsTheBusinessAndOpensPhoneMapLinksAndTerms() {
        // launch restarts the server with this data file and returns the activity the splash
        // opens, here the menu.
        val menu = AppHarness.launch(dataFile)
        openSection(menu, "About us")
        val about = waitFor(menu, BaseAboutUsFragment::class.java)
        val root = about.requireView()
        // The business details arrive from the server after the fragment is shown, so the test
        // waits for them before reading texts.
        waitText(menu, "Sample Studio", root)
        val texts = AppHarness.texts(root)
        // Each string must equal the whole text of one visible TextView, since texts collects
        // complete texts.
        for (t in listOf("A small studio with a shop, bookings and events.", "Open now", "Sunday", "10:00 - 20:00",
                "Monday", "08:00 - 22:00", "1 Main Street, Springfield", "+1 555 0100", "hello@studio.example", "Terms of use")) {
            assertTrue("$t in $texts", t in texts)
        }
        val started = shadowOf(menu)
        // The phone row is expected to start ACTION_CALL, so the permission is granted before the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(menu, "+1 555 0100", root)
        // nextStartedActivity takes a recorded intent and removes it, so each tap is checked
        // against the intent it started.
        assertEquals("tel:+1 555 0100", started.nextStartedActivity.let { assertEquals(Intent.ACTION_CALL, it.action); it.dataString })
        click(menu, "1 Main Street, Springfield", root)
        assertTrue(started.nextStartedActivity.dataString!!.startsWith("geo:40.7128,-74.006"))
        click(menu, "hello@studio.example", root)
        // The email row starts an intent wrapping the mail intent in EXTRA_INTENT, as a chooser
        // does; the address is the scheme-specific part of its mailto data.
        val mail = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hello@studio.example", mail.data!!.schemeSpecificPart)
        root.findViewById<RecyclerView>(R.id.social_links_recycler).getChildAt(0).findViewById<View>(R.id.social_link_iv).performClick()
        assertEquals("https://social.example/samplestudio", started.nextStartedActivity.dataString)

        // Business terms: the PDF the admin uploaded, in the policies screen
        click(menu, "Terms of use", root)
        // next waits until the menu starts an activity, then builds and shows it.
        val policies = AppHarness.next(menu)
        assertEquals(PoliciesActivity::class.java, policies.javaClass)
        assertEquals("Terms of use", policies.title)
        // (PDFView's pages are not drawn here: Robolectric's PdfRenderer cannot open a file on this JVM)
        waitDrawn(policies, "the PDF") { policies.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        val pdf = File(policies.filesDir, PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF)
        // The file must begin with "%PDF", the PDF signature.
        assertEquals("%PDF", pdf.readText().take(4))
    }

    @Test
    fun addOnPagesShowOnePageOrTabsAndShareSectionsByEmail() {
        val menu = AppHarness.launch(dataFile)
        openSection(menu, "Opening hours")
        var root = waitFor(menu, BaseAddonFragment::class.java).requireView()
        waitText(menu, "Weekdays", root)
        assertTrue("Opening hours" in AppHarness.texts(root))
        // the second section lies below the first one's photos
        val sections = root.findViewById<RecyclerView>(R.id.sections_recycler_view)
        // Scrolling lays out the second section, whose text is otherwise not drawn.
        sections.scrollToPosition(1)
        waitText(menu, "Saturday and Sunday, 10:00 to 20:00.", root)
        // A page with a single content page shows no tabs.
        assertFalse(root.findViewById<View>(R.id.tabs).isShown)
        click(menu, "Call us", root)
        assertEquals("tel:+15550100", shadowOf(menu).nextStartedActivity.dataString)
        sections.scrollToPosition(0)
        waitText(menu, "Weekdays", root)

        // Share by email: a section must be ticked, and the address must be valid
        val email = root.findViewById<EditText>(R.id.share_email_et)
        val send = root.findViewById<View>(R.id.share_page_view)
        // Nothing is ticked yet, so sending only shows a toast.
        send.performClick()
        assertEquals("Select an item to share", ShadowToast.getTextOfLatestToast())
        val weekdays = rows(sections).first { "Weekdays" in AppHarness.texts(it) }
        weekdays.findViewById<View>(R.id.section_send_by_email_tv).performClick()
        // "friend@" is an incomplete address; the app answers it with the empty-field message.
        email.setText("friend@")
        send.performClick()
        assertEquals("This field cannot be empty", ShadowToast.getTextOfLatestToast())
        email.setText("friend@example.com")
        send.performClick()
        // Sending goes through the server, so the test waits for the confirmation toast.
        waitDrawn(menu, "the share confirmation") { ShadowToast.getTextOfLatestToast() == "Shared successfully" }
        // The mail body is the ticked section's title and text followed by two newlines, and the
        // address field is emptied afterwards.
        assertEquals(listOf("Weekdays\nMonday to Friday, 8:00 to 22:00.\n\n"), StandInServer.mailsTo("friend@example.com"))
        assertEquals("", email.text.toString())

        openSection(menu, "Guide")
        // The Opening hours fragment is still a BaseAddonFragment, so waitFor alone could return
        // it; the wait is for the page with id 2.
        waitDrawn(menu, "the Guide page") { AppHarness.shownFragment(menu)!!.arguments!!.getInt(BaseAddonFragment.PAGE_ID_EXTRA) == 2 }
        root = waitFor(menu, BaseAddonFragment::class.java).requireView()
        waitText(menu, "Getting here", root)
        assertFalse(root.findViewById<View>(R.id.share_page_container).isShown)
        (shown(root.findViewById(R.id.tabs)).first { it is TextView && it.text == "FAQ" }.parent as View).performClick()
        waitText(menu, "Can I bring a friend?", root)
        assertTrue("Do you have parking?" in AppHarness.texts(root))
    }

    @Test
    fun myProfileShowsTheAccountAndSwitchesBetweenItsTabs() {
        val menu = AppHarness.launch(dataFile)
        // signIn uses the app's account calls directly instead of the sign-in screen.
        AboutUi.signIn(menu, "demo@example.com", "demo1234")
        openSection(menu, "My account")
        val root = waitFor(menu, BaseMyProfileFragment::class.java).requireView()
        waitText(menu, "Dana Demo", root)
        assertTrue("2 Oak Avenue" in AppHarness.texts(root))
        val tabs = root.findViewById<RecyclerView>(R.id.tab_recycler)
        val pager = root.findViewById<ViewPager>(R.id.viewpager)
        waitDrawn(menu, "the four tabs") { tabs.adapter?.itemCount == 4 }
        assertEquals(0, pager.currentItem)
        val pages = listOf(MyFeedListFragment::class.java, MyPurchaseListFragment::class.java,
            MyAppointmentListFragment::class.java, MyWishListFragment::class.java)
        // Going from the last tab back to the first makes every tap move the pager; starting at
        // tab 0 would pass without any click, since the pager is already there.
        for ((i, title) in listOf("My posts", "Purchases", "Appointments", "Wish list").withIndex().reversed()) {
            tabs.scrollToPosition(i)
            // A tab has a view holder only once scrolled into view.
            waitDrawn(menu, "the $title tab") { tabs.findViewHolderForAdapterPosition(i) != null }
            val tab = tabs.findViewHolderForAdapterPosition(i)!!.itemView
            assertTrue("$title in ${AppHarness.texts(tab)}", title in AppHarness.texts(tab))
            tab.findViewById<View>(R.id.tab_item).performClick()
            waitDrawn(menu, "the $title page") { pager.currentItem == i }
            // getItem builds a new fragment for that position, whose class is compared with the
            // expected page.
            assertEquals(pages[i], (pager.adapter as FragmentStatePagerAdapter).getItem(i).javaClass)
        }
    }

    @Test
    fun anotherUsersProfileOpensFromALikerAndStartsAChat() {
        val menu = AppHarness.launch(dataFile)
        AboutUi.signIn(menu, "demo@example.com", "demo1234")
        val feed = AppHarness.shownFragment(menu)!!.requireView()
        // "1 like" on a feed post opens the list of its likers.
        click(menu, "1 like", feed)
        waitText(menu, "Sam Sample")
        click(menu, "Sam Sample", AppHarness.shownFragment(menu)!!.requireView())
        val root = waitFor(menu, BaseUserProfileFragment::class.java).requireView()
        waitText(menu, "Sam Sample", root)
        assertTrue("User account" in AppHarness.texts(root))
        // The message button opens a chat room whose header shows the other user's name.
        root.findViewById<View>(R.id.send_message_button).performClick()
        val chat = waitFor(menu, BaseChatRoomFragment::class.java).requireView()
        waitText(menu, "Sam Sample", chat)
    }
}
