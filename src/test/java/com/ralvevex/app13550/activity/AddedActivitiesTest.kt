/*
 * These tests open the image, video and web-video screens through the same calls their callers
 * use, then check what each screen loaded. AppHarness.next picks up each activity the menu starts.
 * The test then switches to EventBus: posting ShowBlockScreenEvent must start the block screen in
 * a cleared task and finish the menu.
 */
package com.ralvevex.app13550.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.webkit.WebView
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.view.videoplayer.PlayerOwnerPlayerView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen image, video and web-video screens and the block screen, opened the way their callers open them. */
@RunWith(RobolectricTestRunner::class)
class AddedActivitiesTest {

    @get:Rule
    val freshBus = FreshEventBus()

    @Test
    fun fullscreenScreensShowWhatTheyAreGivenAndTheBlockScreenReplacesTheApp() {
        val menu = AppHarness.launch("default.json")
        val navigation = (menu as MenuController).navigationController
        // A plain ImageView serves as the tapped view the navigation calls take.
        val tapped = ImageView(menu)

        navigation.goImageFullScreen(tapped, "gallery_studio1.png")
        val image = AppHarness.next(menu).findViewById<ImageView>(R.id.fullscreenImage)
        // The check waits until the drawable is a bitmap 480 pixels wide, the width expected of
        // the server's image.
        AppHarness.waitUntil("the server's picture") { (image.drawable as? BitmapDrawable)?.bitmap?.width == 480 }

        navigation.goVideoFullScreen(tapped, null, "clip.mp4")
        val player = AppHarness.next(menu).findViewById<PlayerOwnerPlayerView>(R.id.videoView).player as Player
        // The player's URI is SERVER_VIDEO_CATEGORY followed by the file name given to
        // goVideoFullScreen.
        assertEquals(Configuration.SERVER_VIDEO_CATEGORY + "clip.mp4", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // playback asks for audio focus, and gives it up when the screen closes
        val audio = shadowOf(menu.getSystemService(AudioManager::class.java))
        assertNotNull(audio.lastAudioFocusRequest)
        // The video screen is taken through pause, stop and destroy, so its teardown runs before
        // the abandoned focus listener is checked.
        AppHarness.lastActivityController!!.pause().stop().destroy()
        assertNotNull(audio.lastAbandonedAudioFocusListener)

        FullscreenWebViewActivity.startMe(menu, ServerAttachment(url = "https://youtu.be/aqz-KE-bpKQ", type = ServerAttachmentType.YOUTUBE))
        val web = AppHarness.next(menu).findViewById<WebView>(R.id.videoHostingView)
        // The short link reaches the WebView as the embed URL, used as the base URL of
        // loadDataWithBaseURL.
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ", shadowOf(web).lastLoadDataWithBaseURL.baseUrl)

        // The server said the application is stopped: the menu closes and the block screen opens alone
        EventBus.getDefault().post(ShowBlockScreenEvent())
        val flags = shadowOf(menu).peekNextStartedActivity().flags
        // Masking with the two flags keeps any other flags on the intent from affecting the
        // comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        val block = AppHarness.next(menu)
        assertTrue(menu.isFinishing)
        assertEquals(BlockScreenActivity::class.java, block.javaClass)
        assertTrue(AppHarness.screenTexts(block).contains("This application has been blocked."))
    }
}
