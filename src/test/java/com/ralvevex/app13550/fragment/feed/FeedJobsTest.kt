package com.ralvevex.app13550.fragment.feed

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.feed.FeedUi.card
import com.ralvevex.app13550.fragment.feed.FeedUi.cardWith
import com.ralvevex.app13550.fragment.feed.FeedUi.choose
import com.ralvevex.app13550.fragment.feed.FeedUi.serverSays
import com.ralvevex.app13550.fragment.feed.newpost.BaseNewPostFragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The feed jobs in each template (Blueberry, Substance, Violet), from the app's start. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedJobsTest(private val dataFile: String, private val variant: String) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun variants() = listOf(arrayOf("default.json", "Blueberry"), arrayOf("substance.json", "Substance"),
                arrayOf("violet.json", "Violet"))
    }

    @Test
    fun feedShowsEachCardKindAndLoadsTheNextPage() {
        val menu = FeedUi.openFeed(dataFile)
        // the server's order: the fixed post, then newest first, ten a page
        val kinds = listOf("Image", "Image", "Video", "TextOnly", "TextOnly", "Unavailable", "VideoHosting", "Coupon",
                "Booking", "Event", "Product", "Multiple")
        val shown = kinds.indices.map { card(menu, it).findViewById<View>(R.id.feed_view).javaClass.simpleName }
        assertEquals(kinds.map { "${variant}Feed${it}View" }, shown)
        assertEquals(12, FeedUi.list(menu)!!.adapter!!.itemCount)
        assertTrue(AppHarness.texts(card(menu, 11)).contains("Our spring collection is here."))
        assertTrue(AppHarness.texts(card(menu, 0)).containsAll(listOf("Welcome to Sample Studio!", "1 like", "1 comment")))
    }

}
