package com.ralvevex.app13550.gallery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.AppHarness.texts
import com.ralvevex.app13550.AppHarness.waitUntil
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13550.events.EventsGalleryUi
import com.ralvevex.app13550.events.EventsGalleryUi.rowWithText
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13550.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.BaseGalleryPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The gallery jobs, in the Blueberry (Essential), Substance and Violet templates. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so the counts' lines are real
class GalleryJobsTest(private val dataFile: String, private val fullscreenGallery: Class<*>) {

    /**
     * Each row pairs a data file with the fullscreen gallery class its template should open. Both
     * default and substance expect the Essential class, and the name pattern labels each run with
     * its data file.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(
            arrayOf("default.json", EssentialFullscreenImageGalleryActivity::class.java),
            arrayOf("substance.json", EssentialFullscreenImageGalleryActivity::class.java),
            arrayOf("violet.json", VioletFullscreenImageGalleryActivity::class.java))
    }

    /**
     * Lazy, so the app starts only when a test first uses menu. JUnit builds a new instance for
     * each test, so each test gets its own launch.
     */
    private val menu by lazy { AppHarness.launch(dataFile) }

    /**
     * findViewHolderForAdapterPosition returns null until the row is bound and laid out, so the
     * wait comes first. The click then goes to the child view with the given id, not to the whole
     * row.
     */
    private fun RecyclerView.tapItem(position: Int, id: Int) {
        waitUntil("item $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Returns a child TextView's text as a plain String, so callers can use startsWith on it.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun albumsItemsThenFullScreenItemWithLikeShareAndComments() {
        // The wait keeps sign-in from acting on a screen that is not built yet.
        waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        EventsGalleryUi.signIn(menu, "demo@example.com", "demo1234")
        EventsGalleryUi.openSection(menu, "Gallery")
        val albums = EventsGalleryUi.waitFor(menu, BaseGalleryAlbumsFragment::class.java)
        val albumList = albums.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The result is unused: this only checks that the Workshops album is listed as well.
        rowWithText(albumList, "Workshops")
        rowWithText(albumList, "Studio").findViewById<View>(R.id.album_root).performClick()

        val files = EventsGalleryUi.waitFor(menu, BaseGalleryFilesFragment::class.java)
        val grid = files.requireView().findViewById<RecyclerView>(R.id.album_photos_recycler)
        // The grid fills after its items load, so the test waits until the adapter reaches the
        // three items it expects.
        waitUntil("the album's three items") { grid.adapter?.itemCount == 3 }
        assertTrue("Studio" in texts(files.requireView()))
        grid.tapItem(0, R.id.imageView)

        var pager = EventsGalleryUi.waitFor(menu, BaseGalleryPagerFragment::class.java)
        var page = pager.requireView()
        // The count label begins with the number, so startsWith compares the count whatever text
        // follows it.
        assertTrue(page.text(R.id.likesCount).startsWith("1"))
        // the user swipes to the second picture: no likes, no comments yet
        page.findViewById<RecyclerView>(R.id.recycler).smoothScrollToPosition(1)
        // smoothScrollToPosition animates, so the test waits until the label shows the second
        // picture's zero likes.
        waitUntil("second picture") { page.text(R.id.likesCount).startsWith("0") }
        // With native graphics the text is really measured, so lineCount checks that each of the
        // three labels fits on one line.
        for (count in listOf(R.id.likesCount, R.id.commentsCount, R.id.shareText)) assertEquals("one line", 1, page.findViewById<TextView>(count).lineCount)

        page.findViewById<View>(R.id.likeLayout).performClick()
        // The server's like count for item 2 shows that the tap reached the server, and the label
        // should then read 1.
        waitUntil("liked") { StandInServer.galleryLikes(2) == 1 }
        assertTrue(page.text(R.id.likesCount).startsWith("1"))
        page.findViewById<View>(R.id.shareLayout).performClick()
        // Share both reports to the server and starts an activity, and both must have happened
        // before the intent is read.
        waitUntil("shared") { StandInServer.galleryShares(2) == 1 && shadowOf(menu).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue, and that intent must be a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).nextStartedActivity.action)

        page.findViewById<View>(R.id.commentsLayout).performClick()
        val comments = EventsGalleryUi.waitFor(menu, BaseCommentsFragment::class.java)
        comments.requireView().findViewById<EditText>(R.id.commentText).setText("Nice light")
        comments.requireView().findViewById<View>(R.id.post_comment).performClick()
        // The field empties once the post goes through, so the test waits for that.
        waitUntil("posted") { comments.requireView().findViewById<EditText>(R.id.commentText).text.isEmpty() }
        // onRefresh reloads the comments, so the new comment has to come back from the server.
        comments.onRefresh()
        waitUntil("the comment from the server") { "Nice light" in texts(comments.requireView()) }

        // back on the pager, it shows the page the user left (kept in the gallery page pref)
        menu.onBackPressed()
        // Back gives a new pager fragment, so its view is looked up again.
        pager = EventsGalleryUi.waitFor(menu, BaseGalleryPagerFragment::class.java)
        page = pager.requireView()
        val pages = page.findViewById<RecyclerView>(R.id.recycler)
        // The restored position is 1, the second picture, and its count still shows the like given
        // above.
        waitUntil("the second picture again") { (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
        assertTrue(page.text(R.id.likesCount).startsWith("1"))
    }

    @Test
    fun feedPicturesOpenTheFullScreenImageGallery() {
        waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        val feed = AppHarness.shownFragment(menu)!!.requireView().findViewById<RecyclerView>(R.id.rv_list)
        var next = 0
        // Steps through the feed one position at a time until a collage is on screen, wrapping
        // around with the modulo. With no adapter the ?: 1 gives next % 1, which stays at position
        // 0.
        waitUntil("the post with two pictures") {
            val shown = EventsGalleryUi.descendants(feed).any { it.id == R.id.collage_view && it.isShown }
            if (!shown) feed.scrollToPosition(next++ % (feed.adapter?.itemCount ?: 1))
            shown
        }
        val collage = EventsGalleryUi.descendants(feed).first { it.id == R.id.collage_view && it.isShown }
        // the second picture: a tile (Violet) or the second card of a sliding strip (Substance's, also in Blueberry)
        val strip = EventsGalleryUi.descendants(collage).filterIsInstance<RecyclerView>().firstOrNull()
        if (strip != null) {
            // The scroll comes first so the second card is bound before tapItem waits for it.
            strip.scrollToPosition(1)
            strip.tapItem(1, R.id.image)
        } else {
            // Index 1 picks the second shown clickable descendant, which is the second tile.
            EventsGalleryUi.descendants(collage).filter { it.hasOnClickListeners() && it.isShown }[1].performClick()
        }

        // AppHarness.next gives back the activity that the tap started.
        val gallery = AppHarness.next(menu)
        assertEquals(fullscreenGallery, gallery.javaClass)
        val viewPager = gallery.findViewById<ViewPager>(R.id.viewPager)
        // The post has two pictures, and the gallery opens at index 1, the picture that was
        // tapped.
        assertEquals(2, viewPager.adapter!!.count)
        assertEquals(1, viewPager.currentItem)
        // After moving to the first picture, Back must finish with RESULT_OK and hand back
        // position 0. The -1 default would show that the extra is missing.
        viewPager.currentItem = 0
        gallery.onBackPressed()
        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        assertEquals(0, shadowOf(gallery).resultIntent.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
    }
}
