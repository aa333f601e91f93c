package com.ralvevex.app13550.service

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.model.network.AccessTokenResponseModel
import com.ralvevex.app13550.view.audioplayer.AudioView
import kotlinx.coroutines.Dispatchers
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.hubs.HubConnection
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

/** The chat service's hub connection to the stand-in server, and a voice message's player. */
@RunWith(RobolectricTestRunner::class)
class ChatAndAudioClientsTest {

    @get:Rule
    val freshBus = FreshEventBus()

    /**
     * Subscriber that records each received message body. The CopyOnWriteArrayList lets the test
     * thread read while a delivery on another thread adds to it.
     */
    class Messages {
        val received = CopyOnWriteArrayList<String>()
        @Subscribe fun on(event: ChatMessageReceivedEvent) { received.add(event.chatMessage.body) }
    }

    @Test
    fun chatServiceHearsTheAdminOverTheHubUntilDisconnected() {
        AppHarness.startServer("default.json")
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The activity is built but not created; it serves only as a target for injection.
        val screen: BaseActivity = Robolectric.buildActivity(FullscreenImageActivity::class.java).get()
        // Fills the screen's repository and account manager fields.
        app.injector!!.inject(screen)
        var tokens: AccessTokenResponseModel? = null
        // Success stores the tokens. Failure is ignored, so a failed sign-in ends with the wait
        // below timing out.
        screen.myAccountRepository.login(13550, "demo@example.com", "demo1234", Dispatchers.Main + Job(), { t: AccessTokenResponseModel -> tokens = t }, { _, _ -> })
        AppHarness.waitUntil("sign-in") { tokens != null }
        screen.accountManager.storeToken(tokens!!.accessToken, tokens!!.refreshToken)
        val messages = Messages()
        EventBus.getDefault().register(messages)
        try {
            // MenuActivity connects with ChatService.tryConnect; the service runs the intent it sends
            ChatService.tryConnect(app)
            // The test builds ChatService with the intent that tryConnect sent and delivers it
            // itself as start 1.
            val service = Robolectric.buildService(ChatService::class.java, shadowOf(app).nextStartedService).create()
            service.startCommand(0, 1)
            // The server counts one hub connection for the account.
            AppHarness.waitUntil("the hub connection") { StandInServer.hubConnections("demo@example.com") == 1 }

            // Started again once Connected (as each screen's start does), the service keeps that one connection
            val current = ChatService::class.java.getDeclaredField("hubConnection").apply { isAccessible = true }
            AppHarness.waitUntil("the service's connection") { (current.get(service.get()) as HubConnection?)?.state == ConnectionState.Connected }
            ChatService.tryConnect(app)
            // Each sent intent is taken off the queue and delivered with the next start id.
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
            AppHarness.settle(500)
            // After a pause there is still one connection, so the second start opened no second
            // hub.
            assertEquals(1, StandInServer.hubConnections("demo@example.com"))

            StandInServer.adminSays("demo@example.com", "Your order is ready")
            AppHarness.waitUntil("the admin's message") { messages.received.isNotEmpty() }
            // The admin's text was delivered exactly once.
            assertEquals(listOf("Your order is ready"), messages.received)

            ChatService.disconnect(app)
            // disconnect works the same way: it sends an intent, which the service then runs.
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
            AppHarness.waitUntil("the hub closed") { StandInServer.hubConnections("demo@example.com") == 0 }
        } finally {
            // Unregistered even when the test fails, so the subscriber is not left on the default
            // bus for later tests.
            EventBus.getDefault().unregister(messages)
        }
    }

    @Test
    fun audioViewPlaysALocalVoiceMessageToItsEnd() {
        val app = RuntimeEnvironment.getApplication()
        // Writes the sound file into the app's cache directory.
        val wav = File(app.cacheDir, "voice.wav").apply { writeBytes(silentWav(seconds = 2)) }
        val player = ExoAudioPlayer.from(app)
        var clicked: AudioView? = null
        // The theme wrapper lets the view resolve the app theme's attributes.
        val audioView = AudioView(ContextThemeWrapper(app, R.style.AppTheme)).apply {
            setPlayer(player)
            setPlayingFileSource(wav.path)
            setOnPlayPauseClickListener { clicked = it }
        }
        val time = audioView.findViewById<TextView>(R.id.audio_file_time_tv)
        // The click reaches the listener with the view itself.
        audioView.findViewById<View>(R.id.play_pause_iv).performClick()
        assertSame(audioView, clicked)
        var preparedDuration = 0
        // The listener is added after the click because preparing finishes later. The duration is
        // in milliseconds.
        player.addOnPreparedListener { preparedDuration = player.duration }
        AppHarness.waitUntil("the player prepared") { preparedDuration > 0 }
        // Two seconds, within 50 ms.
        assertEquals(2000.0, preparedDuration.toDouble(), 50.0)
        // Played to its end, the view stops by itself: no time left, shown no longer
        AppHarness.waitUntil("the end of the message") { time.visibility == View.INVISIBLE }
        assertEquals("00:00", time.text.toString())
    }

    /** 16-bit mono PCM at 8 kHz, all silence, with its RIFF header. */
    private fun silentWav(seconds: Int): ByteArray {
        // 8000 samples a second at 2 bytes each gives 32000 bytes for 2 seconds.
        val data = 8000 * 2 * seconds
        // 44 header bytes plus the data. The bytes after the header are never written and stay
        // zero, which is silence.
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own first 8 bytes, so it is 36 + data.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVE".toByteArray())
            // The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 Hz, 16000 bytes a second,
            // 2-byte frames and 16-bit samples.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            // The data chunk's length; the samples follow it.
            put("data".toByteArray()); putInt(data)
        }.array()
    }
}
