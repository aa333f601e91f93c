/*
 * Robolectric tests that start the app on a seeded data file through FeedUi.openFeed, act on the
 * feed like a user, and check both the screen and the server's state. The server's state is read
 * through FeedUi.serverPost, serverComments and StandInServer. The first class runs each test once
 * per (data file, template) pair. Its Variant performs the gestures whose buttons differ between
 * templates. The second class runs only default.json and covers a comment refused for a deleted
 * post and a report retried after sign-in. Card positions rest on the server's fixed seeded order,
 * so positions map to post ids: 0 is post 1, 2 is post 12, 3 is post 10 and 4 is post 9.
 */
package com.ralvevex.app13550.fragment.feed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.AppHarness.screenTexts
import com.ralvevex.app13550.AppHarness.shownFragment
import com.ralvevex.app13550.AppHarness.texts
import com.ralvevex.app13550.AppHarness.waitUntil
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.feed.FeedUi.card
import com.ralvevex.app13550.fragment.feed.FeedUi.cardWith
import com.ralvevex.app13550.fragment.feed.FeedUi.serverPost
import com.ralvevex.app13550.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13550.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13550.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13550.fragment.profile.userprofile.BaseUserProfileFragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import standin.server.StandInServer

/** The feed jobs in each template (Blueberry, Substance, Violet), from the app's start. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedJobsTest(private val dataFile: String, private val variant: String) {

    /**
     * Each array is (data file, template name) in constructor order, and the name pattern "{1}"
     * labels each run by its template, so every test here runs three times.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun variants() = listOf(arrayOf("default.json", "Blueberry"), arrayOf("substance.json", "Substance"),
                arrayOf("violet.json", "Violet"))
    }

    /**
     * Lazy, built from the template name; it decides how new-post, post and comment actions are
     * tapped.
     */
    private val ui by lazy { FeedUi.Variant(variant) }

    @Test
    fun feedShowsEachCardKindAndLoadsTheNextPage() {
        val menu = FeedUi.openFeed(dataFile)
        // the server's order: the fixed post, then newest first, ten a page
        val kinds = listOf("Image", "Image", "Video", "TextOnly", "TextOnly", "Unavailable", "VideoHosting", "Coupon",
                "Booking", "Event", "Product", "Multiple")
        // Each of the 12 positions is scrolled into view and the runtime class name of its
        // feed_view child is read; for Substance, position 2 must be "SubstanceFeedVideoView".
        val shown = kinds.indices.map { card(menu, it).findViewById<View>(R.id.feed_view).javaClass.simpleName }
        assertEquals(kinds.map { "${variant}Feed${it}View" }, shown)
        // Twelve items with ten to a page means reaching position 11 appended the second page.
        assertEquals(12, FeedUi.list(menu)!!.adapter!!.itemCount)
        // Position 11, the Multiple card, sits on the second page, so its text proves that page
        // was bound.
        assertTrue(texts(card(menu, 11)).contains("Our spring collection is here."))
        assertTrue(texts(card(menu, 0)).containsAll(listOf("Welcome to Sample Studio!", "1 like", "1 comment")))
        // Only the Substance template's toolbar carries a gradient background.
        if (variant == "Substance") {
            // one view is both the gradient bar and the toolbar: the gradient stays under "News"
            val bar = menu.findViewById<Toolbar>(R.id.toolbar)
            assertTrue(bar.background is GradientDrawable)
            assertEquals("News", bar.title)
        }
    }

    @Test
    fun theCommentsOfAVideoPostShowItsDescription() {
        val menu = FeedUi.openFeed(dataFile)
        // Position 2 is the Video card in the kinds list.
        card(menu, 2).findViewById<View>(R.id.comments_button).performClick()
        waitUntil("the video's comments") { shownFragment(menu) is BaseCommentsFragment && screenTexts(menu).contains("A minute in the studio.") }
    }

    @Test
    fun likeAsksToSignInThenCountsAndListsTheLikers() {
        val menu = FeedUi.openFeed(dataFile)
        // The like tapped while signed out leads to sign-in and is not stored, as the next two
        // checks show.
        FeedUi.signInFromLike(menu, card(menu, 3), "demo@example.com", "demo1234")
        assertTrue(texts(card(menu, 3)).contains("0 likes"))
        // Card 3 is post 10; the share test's link for position 3 ends in feed/10.
        assertEquals(0, serverPost(10)["likesCount"].asInt)

        card(menu, 0).findViewById<View>(R.id.like_button).performClick()
        // The count goes from 1 to 2 on screen right after the tap, before the server confirms;
        // the server check waits separately.
        assertTrue(texts(card(menu, 0)).contains("2 likes"))
        waitUntil("the like stored") { serverPost(1)["likesCount"].asInt == 2 }

        // The likes count text is itself the link to the list of likers.
        FeedUi.textView(card(menu, 0), "2 likes").performClick()
        waitUntil("the likers") { shownFragment(menu) is FeedLikesFragment && screenTexts(menu).containsAll(listOf("Dana Demo", "Sam Sample")) }
        // Back leaves the likers screen; FeedUi.list is non-null only once a feed fragment is
        // shown again.
        menu.onBackPressed()
        waitUntil("the feed again") { FeedUi.list(menu) != null }

        // A second tap on the same card toggles the like off, 2 back to 1, on screen and then on
        // the server.
        card(menu, 0).findViewById<View>(R.id.like_button).performClick()
        assertTrue(texts(card(menu, 0)).contains("1 like"))
        waitUntil("the like removed") { serverPost(1)["likesCount"].asInt == 1 }
    }

    @Test
    fun commentsArePostedEditedAndDeletedAndCounted() {
        val menu = FeedUi.openFeed(dataFile)
        // Signing in first lets comments be posted; card 4 is post 9, whose comments are checked
        // below.
        FeedUi.signInFromLike(menu, card(menu, 3), "demo@example.com", "demo1234")
        card(menu, 4).findViewById<View>(R.id.comments_button).performClick()
        waitUntil("the comments") { shownFragment(menu) is BaseCommentsFragment && screenTexts(menu).contains("Thank you for coming!") }
        val list = menu.findViewById<RecyclerView>(R.id.recycler)

        // An empty comment is refused with a toast before anything is sent.
        menu.findViewById<View>(R.id.post_comment).performClick()
        assertEquals("Please type a comment", ShadowToast.getTextOfLatestToast())
        // Posted in turn, so "Great workshop" becomes the newest comment.
        for (text in listOf("First!", "Great workshop")) {
            menu.findViewById<EditText>(R.id.commentText).setText(text)
            menu.findViewById<View>(R.id.post_comment).performClick()
            // the new comment shows at once, in the rows the list lays out on screen
            waitUntil("the comment $text on screen") {
                (0 until list.childCount).map { list.getChildAt(it) }.any { texts(it).contains(text) && it.getGlobalVisibleRect(android.graphics.Rect()) }
            }
        }
        // rowWith scrolls through the list to find the row; edit = true opens that template's edit
        // action.
        ui.commentAction(FeedUi.rowWith(list, "Great workshop")!!, edit = true)
        menu.findViewById<EditText>(R.id.commentText).setText("Great workshop, thanks")
        menu.findViewById<View>(R.id.save).performClick()
        waitUntil("the edited comment") { FeedUi.rowWith(list, "Great workshop, thanks") != null }
        // edit = false takes the template's delete action.
        ui.commentAction(FeedUi.rowWith(list, "First!")!!, edit = false)
        waitUntil("the comment deleted") { FeedUi.rowWith(list, "First!") == null }
        // The server lists newest first: the edited comment, then the seeded one, and the deleted
        // "First!" is gone.
        assertEquals(listOf("Great workshop, thanks", "Thank you for coming!"), FeedUi.serverComments(9))

        menu.onBackPressed()
        waitUntil("the feed again") { FeedUi.list(menu) != null }
        // The seeded comment plus two posted, minus one deleted, gives the "2 comments" on the
        // card.
        assertTrue(texts(card(menu, 4)).contains("2 comments"))
    }

    @Test
    fun newPostWithCroppedPhotoTrimmedVideoAndLinkPreviewIsPostedAndEdited() {
        // A local page with Open Graph meta tags, served for the link preview the app fetches when
        // the text holds a URL.
        val site = MockWebServer()
        site.enqueue(MockResponse().setBody("<html><head><meta property=\"og:title\" content=\"Studio tour\"/>" +
                "<meta property=\"og:description\" content=\"Walk through the studio\"/>" +
                "<meta property=\"og:image\" content=\"tour.png\"/><meta property=\"og:url\" content=\"https://tour.example/\"/></head></html>"))
        site.start()
        // The finally block shuts the local server down even when an assertion fails.
        try {
            val menu = FeedUi.openFeed(dataFile)
            FeedUi.signInFromLike(menu, card(menu, 3), "demo@example.com", "demo1234")
            ui.newPost(menu)
            waitUntil("the new post screen") { shownFragment(menu) is BaseNewPostFragment }
            menu.findViewById<View>(R.id.sendImage).performClick()
            // An empty post is refused with the same toast as an empty comment.
            assertEquals("Please type a comment", ShadowToast.getTextOfLatestToast())

            val picture = File(menu.cacheDir, "picked.png")
            // A 300×200 PNG written to the cache stands as the picture picked in the gallery.
            picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            FeedUi.pickPicture(menu, menu.findViewById(R.id.pickPhotos), Uri.fromFile(picture))
            val attachments = menu.findViewById<RecyclerView>(R.id.attachmentsRecycler)
            assertEquals(1, attachments.adapter!!.itemCount)
            // The first attachment's crop button starts the crop screen, and its result replaces
            // the attachment.
            FeedUi.cropIn(menu, attachments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.crop))
            FeedUi.pickLongVideoAndTrim(menu, menu.findViewById(R.id.pickVideos), File(menu.cacheDir, "long.mp4"))
            // The trimmed video adds a second attachment.
            assertEquals(2, attachments.adapter!!.itemCount)

            menu.findViewById<EditText>(R.id.commentText).setText("Our tour ${site.url("/tour")} ")
            // The preview's description appears on screen once the local page is read.
            waitUntil("the link preview") { screenTexts(menu).contains("Walk through the studio") }
            menu.findViewById<View>(R.id.sendImage).performClick()
            // The new post is expected at position 1, below the fixed post at 0.
            waitUntil("the post in the feed") { FeedUi.list(menu) != null && texts(card(menu, 1)).any { it.startsWith("Our tour") } }
            val posted = serverPost(13).toString()
            // The cropped picture is expected to be stored as .jpeg even though the picked file
            // was PNG; the preview text must be saved with the post.
            assertTrue(posted, posted.contains("Our tour") && posted.contains("Walk through the studio") &&
                    posted.contains(".jpeg") && posted.contains(".mp4"))

            // Editing goes through the card's own actions, which differ per template.
            ui.postAction(card(menu, 1), R.id.menu_item_edit)
            waitUntil("the edit screen") { shownFragment(menu) is BaseNewPostFragment }
            menu.findViewById<EditText>(R.id.commentText).setText("Our studio tour")
            menu.findViewById<View>(R.id.sendImage).performClick()
            waitUntil("the edited post") { FeedUi.list(menu) != null && texts(card(menu, 1)).contains("Our studio tour") }
            assertEquals("Our studio tour", serverPost(13)["description"].asString)
        } finally {
            site.shutdown()
        }
    }

    @Test
    fun ownPostIsDeletedAndAnotherReported() {
        val menu = FeedUi.openFeed(dataFile)
        // Signs in as the other account, whose workshop post is then offered for deletion.
        FeedUi.signInFromLike(menu, card(menu, 3), "sam@example.com", "sam12345")
        ui.postAction(cardWith(menu, "Had a great time at the workshop!"), R.id.menu_item_delete)
        val confirm = ShadowAlertDialog.getLatestDialog()
        // The confirmation dialog's button is found by its text.
        FeedUi.textView(confirm.window!!.decorView, "Delete").performClick()
        // Every card is checked until none shows the deleted text.
        waitUntil("the post gone") { (0 until FeedUi.list(menu)!!.adapter!!.itemCount).none { texts(card(menu, it)).contains("Had a great time at the workshop!") } }
        // serverPostOrNull reads every page, so null means post 9 is gone from all of them.
        assertEquals(null, FeedUi.serverPostOrNull(9))

        ui.postAction(card(menu, 0), R.id.menu_item_report)
        waitUntil("the report screen") { shownFragment(menu) is ReportFeedFragment }
        menu.findViewById<View>(R.id.reportButton).performClick()
        // A report without a chosen reason is refused.
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast())
        menu.findViewById<View>(R.id.reportOption2).performClick()
        menu.findViewById<View>(R.id.reportButton).performClick()
        waitUntil("the report sent and the feed again") { FeedUi.list(menu) != null }
        assertEquals("Post was reported", ShadowToast.getTextOfLatestToast())
        // Position 0 is the fixed post, id 1.
        assertEquals(1, serverPost(1)["amountOfReports"].asInt)
    }

    @Test
    fun postsAreSharedAsLinkImageOrVideo() {
        val menu = FeedUi.openFeed(dataFile)
        // Taps share, waits for the started chooser and returns the intent wrapped in its
        // EXTRA_INTENT.
        fun share(position: Int): Intent {
            card(menu, position).findViewById<View>(R.id.share_button).performClick()
            var chooser: Intent? = null
            // nextStartedActivity takes the recorded start off the queue, so polling stops at the
            // first one.
            waitUntil("the share chooser") { chooser = shadowOf(menu).nextStartedActivity; chooser != null }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
        }
        // The text-only card shares its text plus the post's link.
        val text = share(3)
        assertEquals("Open every day, 8:00 to 22:00 on weekdays.\nhttps://studio.example/feed/10", text.getStringExtra(Intent.EXTRA_TEXT))
        val image = share(0)
        assertEquals("image/*", image.type)
        // Non-empty bytes mean a file really went out with the share.
        assertTrue(AppHarness.sharedBytes(image).isNotEmpty())
        val video = share(2)
        assertEquals("video/*", video.type)
        assertTrue(AppHarness.sharedBytes(video).isNotEmpty())
        assertEquals("A minute in the studio.\nhttps://studio.example/feed/12", video.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun authorNameOpensTheirProfile() {
        val menu = FeedUi.openFeed(dataFile)
        FeedUi.textView(card(menu, 4), "Sam Sample").performClick()
        waitUntil("Sam's profile") { shownFragment(menu) is BaseUserProfileFragment && screenTexts(menu).contains("Sam Sample") }
    }
}

/** The error paths the feed jobs rest on (the same code in each template). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedErrorsTest {

    @Test
    fun aCommentOnAPostDeletedMeanwhileShowsTheServersRefusalAndKeepsTheText() {
        // Only default.json, since these paths are the same in every template.
        val menu = FeedUi.openFeed("default.json")
        FeedUi.signInFromLike(menu, card(menu, 3), "demo@example.com", "demo1234")
        card(menu, 4).findViewById<View>(R.id.comments_button).performClick()
        waitUntil("the comments") { shownFragment(menu) is BaseCommentsFragment && screenTexts(menu).contains("Thank you for coming!") }
        // its author deletes the post on another device
        FeedUi.serverAs("sam@example.com", "sam12345", "DELETE", "v2/Feed/Client/9")

        menu.findViewById<EditText>(R.id.commentText).setText("See you next time")
        // Cleared so that an earlier toast cannot satisfy the wait below.
        ShadowToast.reset()
        menu.findViewById<View>(R.id.post_comment).performClick()
        // The server's refusal of a comment on a deleted post reaches the user as this toast.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "An internal server error occurred" }
        // The send button is shown again, the typed text stays in the box and no row was added.
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.post_comment).visibility)
        assertEquals("See you next time", menu.findViewById<EditText>(R.id.commentText).text.toString())
        assertFalse(FeedUi.rowWith(menu.findViewById(R.id.recycler), "See you next time") != null)
    }

    @Test
    fun theReasonChosenAfterSigningInIsTheOneReported() {
        val menu = FeedUi.openFeed("default.json")
        // Not parameterized, so the Blueberry gestures are used directly.
        FeedUi.Variant("Blueberry").postAction(card(menu, 0), R.id.menu_item_report)
        waitUntil("the report screen") { shownFragment(menu) is ReportFeedFragment }
        menu.findViewById<View>(R.id.reportOption2).performClick()
        // Signed out, sending the report leads to the sign-up form.
        menu.findViewById<View>(R.id.reportButton).performClick()
        // signed out: the app asks to sign in, and the report screen is built again on the way back
        FeedUi.signInAndGoBack(menu, "demo@example.com", "demo1234")
        // The rebuilt report screen exists once its option views are back.
        waitUntil("the report screen again") { menu.findViewById<View>(R.id.reportOption3) != null }
        menu.findViewById<View>(R.id.reportOption3).performClick()
        menu.findViewById<View>(R.id.reportButton).performClick()
        waitUntil("the report sent") { FeedUi.list(menu) != null }
        // Exactly one report is recorded for post 1, with type 2. This ties the report to the
        // option tapped after sign-in, not to the first choice.
        assertEquals(listOf(2), StandInServer.feedReportTypes(1))
    }
}
