/*
 * Runs the app's chat jobs end to end under Robolectric, once for each data file: sign-in from the
 * chat entry, unread counts, sending and editing, user search with typing and seen signs,
 * attachments, location and retry after a failed send. The tests act through the shown fragment's
 * views with helpers such as rowWith, send and pick. StandInServer and OtherClient act as the
 * other side and report what the server stored. Robolectric only records started services and
 * started activities, so connectChat runs ChatService by hand and pick answers the recorded picker
 * with a result. Most checks poll with AppHarness.waitUntil because server replies and hub pushes
 * arrive later.
 */
package com.ralvevex.app13550.chat

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13550.service.ChatService
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import standin.server.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.hubs.HubConnection

/** The chat jobs, from the app's start, in each template variant (Blueberry, Substance). */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(shadows = [ChatJobsTest.DeviceMediaRecorder::class])
class ChatJobsTest(private val dataFile: String) {

    /**
     * Each array is one run's constructor argument; the name pattern labels each run by its data
     * file.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf("default.json"), arrayOf("substance.json"))

        /**
         * The account the tests sign in as; StandInServer's supportChat, adminSays and
         * hubConnections calls are keyed by it.
         */
        const val DEMO = "demo@example.com"
    }

    /**
     * Set by AppHarness.launch at the start of each test; every helper reads the shown fragment
     * through it, so a helper only works after launch.
     */
    private lateinit var menu: AppCompatActivity


    /** The placeholder's "Start a chat", shown while the user has no conversation yet. */
    private fun startChat() {
        // The placeholder is only shown once the empty history has loaded, so the click waits for
        // it.
        AppHarness.waitUntil("the placeholder's Start a chat") { view<View>(R.id.start_chat).isShown }
        view<View>(R.id.start_chat).performClick()
    }

    @Test
    fun chatWithoutTokenSignsInThenHistoryShowsUnreadCountsAndPushedMessages() {
        menu = AppHarness.launch(dataFile)
        // Posted before the chat is opened, so the history's first load must already show the
        // message with an unread count of 1.
        StandInServer.adminSays(DEMO, "Welcome to support")
        openDrawerItem("Chat")
        // Without a token the chat entry opens the account screen instead of the history.
        assertTrue(AppHarness.shownFragment(menu) is MyAccountFragment)
        signIn()
        // The hub must be connected before the next admin message can be pushed to the history
        // row.
        connectChat()
        AppHarness.waitUntil("the support conversation") { texts().containsAll(listOf("Support", "Welcome to support", "1")) }

        StandInServer.adminSays(DEMO, "Are you there?")
        // The second admin message arrives over the hub and raises the row's unread count from 1
        // to 2 without a reload.
        AppHarness.waitUntil("the pushed message in the row") { texts().containsAll(listOf("Are you there?", "2")) }

        rowWith("Are you there?").performClick()
        AppHarness.waitUntil("the room") { texts().containsAll(listOf("Welcome to support", "Are you there?")) }
        assertTrue(AppHarness.shownFragment(menu) is BaseChatRoomFragment)
    }

    @Test
    fun startChatSendsEditsAndReceivesMessagesWithTheAdmin() {
        menu = AppHarness.launch(dataFile)
        openDrawerItem("Chat")
        signIn()
        startChat()
        AppHarness.waitUntil("the admin room") { AppHarness.shownFragment(menu) is BaseChatRoomFragment }
        // The room is connected after it opens, so the service starts the app made up to this
        // point are all run.
        connectChat()

        send("Hello admin")
        AppHarness.waitUntil("the sent message") { StandInServer.supportChat(DEMO) == listOf("Hello admin") }
        AppHarness.waitUntil("the sent message on screen") { "Hello admin" in texts() }
        // the server's answer gives the room its conversation, which the admin's message is matched with
        AppHarness.waitUntil("the sent sign") { statusIcon(rowWith("Hello admin")) == R.drawable.ic_message_sent }

        StandInServer.adminSays(DEMO, "How can I help?")
        AppHarness.waitUntil("the admin's message in the room") { "How can I help?" in newestTexts() }

        // Only the second variant hides the Edit button until the message is selected.
        if (dataFile == "substance.json") rowWith("Hello admin").performClick() // selects it: its Edit button shows
        AppHarness.waitUntil("the Edit button") { rowWith("Hello admin").findViewById<View>(R.id.edit_message_button).isShown }
        rowWith("Hello admin").findViewById<View>(R.id.edit_message_button).performClick()
        // Edit puts the message's old text back into the input, so the next send replaces that
        // message.
        assertEquals("Hello admin", view<EditText>(R.id.message_et).text.toString())
        send("Hello again")
        AppHarness.waitUntil("the edited message") { StandInServer.supportChat(DEMO) == listOf("Hello again", "How can I help?") }
        AppHarness.waitUntil("the edited message on screen") { "Hello again" in texts() && "Hello admin" !in texts() }
    }

    @Test
    fun searchStartsChatWithUserWhoTypesSeesAndAnswers() {
        menu = AppHarness.launch(dataFile)
        openDrawerItem("Chat")
        signIn()
        // The second user is signed in and on the hub before the search, so its frames list
        // already records the typing notice.
        val sam = OtherClient("sam@example.com", "sam12345")
        menu.findViewById<View>(R.id.menu_item_search_user).performClick()
        AppHarness.waitUntil("the search") { AppHarness.shownFragment(menu) is BaseChatSearchFragment }
        view<EditText>(R.id.search_edit_text).setText("Sam")
        rowWith("Sam Sample", R.id.content_recycler).performClick()
        AppHarness.waitUntil("the room with Sam") { AppHarness.shownFragment(menu) is BaseChatRoomFragment && "Sam Sample" in texts() }
        connectChat()

        send("Hi Sam")
        AppHarness.waitUntil("the conversation Sam sees") { sam.lastMessages().contains("Hi Sam") }
        AppHarness.waitUntil("the sent sign") { statusIcon(rowWith("Hi Sam")) == R.drawable.ic_message_sent }
        // The conversation just made is taken as the first one in the second user's list.
        val conversation = sam.get("Chat/App").asJsonArray[0].asJsonObject.get("conversationId").asString
        // One letter in the input is enough to make the app announce typing, which reaches the
        // other client as a hub frame naming this conversation.
        view<EditText>(R.id.message_et).setText("H")
        AppHarness.waitUntil("Sam told that Dana types") { sam.frames.any { "IsTyping" in it && conversation in it } }

        sam.send("PUT", "Chat/IsTyping", """{"conversationId":"$conversation"}""")
        AppHarness.waitUntil("the typing sign") { view<View>(R.id.is_typing).isShown }
        // The newest message comes first in the data array, so its id is the app's message, and
        // marking seen up to it should turn the sent sign into the seen sign.
        val mine = sam.get("v2/Chat/App/$conversation").asJsonObject.getAsJsonArray("data")[0].asJsonObject.get("id").asInt
        sam.send("PUT", "Chat/Seen", """{"conversationId":"$conversation","lastMessageId":$mine}""")
        AppHarness.waitUntil("the seen sign") { statusIcon(rowWith("Hi Sam")) == R.drawable.ic_message_seen }

        sam.send("POST", "Chat/App", """{"conversationId":"$conversation","body":"Hi Dana","randomId":"r1"}""")
        // An incoming message from the other user also hides the typing sign.
        AppHarness.waitUntil("Sam's message") { "Hi Dana" in newestTexts() && !view<View>(R.id.is_typing).isShown }
        // Status 1 shows that the app, with the room open, reported the received message as seen.
        AppHarness.waitUntil("Sam's message seen") { sam.get("v2/Chat/App/$conversation").asJsonObject.getAsJsonArray("data")[0].asJsonObject.get("status").asInt == 1 }

        menu.onBackPressed()
        AppHarness.waitUntil("the search") { AppHarness.shownFragment(menu) is BaseChatSearchFragment }
        // The shorter query lists the conversation by its last message, so the row is found by the
        // other user's reply.
        view<EditText>(R.id.search_edit_text).setText("Sa")
        rowWith("Hi Dana", R.id.content_recycler).performClick()
        AppHarness.waitUntil("the room again") { AppHarness.shownFragment(menu) is BaseChatRoomFragment && texts().containsAll(listOf("Hi Sam", "Hi Dana")) }
    }

    @Test
    fun photoVideoVoiceAndFileAreUploadedSentAndOpened() {
        menu = AppHarness.launch(dataFile)
        openDrawerItem("Chat")
        signIn()
        startChat()
        AppHarness.waitUntil("the admin room") { AppHarness.shownFragment(menu) is BaseChatRoomFragment }

        // The gallery and the chooser must resolve before pick starts the video picker.
        installApp(Intent(Intent.ACTION_GET_CONTENT).setTypeAndNormalize("video/*").addCategory(Intent.CATEGORY_OPENABLE))
        pick(R.string.ATTACHMENT_VIDEO, file("clip.mp4", ByteArray(2048) { it.toByte() }))
        AppHarness.waitUntil("the video sent") { StandInServer.supportChat(DEMO).lastOrNull() == "[video clip.mp4]" }
        AppHarness.waitUntil("the video shown") { rowWithView(R.id.loading_view_flipper) != null }
        rowWithView(R.id.loading_view_flipper)!!.findViewById<View>(R.id.image_message).performClick()
        // nextStartedActivity removes the started viewer from the recorded list, so later checks
        // only see what comes after it.
        assertEquals(FullscreenExoVideoPlayerActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        backFromFullScreen()

        pick(R.string.ATTACHMENT_FILE, file("menu.pdf", "%PDF-1.4 menu".toByteArray()))
        AppHarness.waitUntil("the file sent") { StandInServer.supportChat(DEMO).lastOrNull() == "[file menu.pdf]" }
        rowWith("menu.pdf").findViewById<View>(R.id.message_container).performClick()
        AppHarness.waitUntil("the download") { downloads().any { it.startsWith(StandInServer.baseUrl() + "uploads/files/") } }

        // The microphone is the third child of the input bar, whose first child opens the
        // attachments and whose last child sends.
        val mic = (view<ViewGroup>(R.id.chat_bottom_picker_container).getChildAt(1) as ViewGroup).getChildAt(2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A real sleep, because the recorder and the app measure wall-clock time, and the up event
        // carries the same 1100 ms.
        Thread.sleep(1100) // held for more than a second
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The voice file is named voice_ with digits and the .m4a ending, for example "[audio
        // voice_123.m4a]".
        AppHarness.waitUntil("the voice message sent") { StandInServer.supportChat(DEMO).lastOrNull()?.matches(Regex("\\[audio voice_\\d+\\.m4a]")) == true }
        AppHarness.waitUntil("the voice message shown") { rowWithView(R.id.audio_view) != null }
        val play = rowWithView(R.id.audio_view)!!.findViewById<ImageView>(R.id.play_pause_iv)
        play.performClick()
        // createdFromResId tells which drawable resource the play button shows: pause while
        // playing, play once stopped.
        assertEquals(R.drawable.ic_pause_audio, shadowOf(play.drawable).createdFromResId)
        play.performClick() // stopped again before the playing animation runs on
        assertEquals(R.drawable.ic_play_audio, shadowOf(play.drawable).createdFromResId)

        installApp(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        pick(R.string.PHOTO_GALLERY, file("photo.png", png()))
        AppHarness.waitUntil("the photo sent") { StandInServer.supportChat(DEMO).lastOrNull()?.startsWith("[image ") == true }
        // The video row also shows image_message, so excluding rows that have loading_view_flipper
        // leaves only the photo row.
        AppHarness.waitUntil("the photo shown") { rowWithView(R.id.image_message, without = R.id.loading_view_flipper) != null }
        rowWithView(R.id.image_message, without = R.id.loading_view_flipper)!!.findViewById<View>(R.id.image_message).performClick()
        assertEquals(FullscreenImageActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        backFromFullScreen()
    }

    @Test
    fun locationIsPickedOnTheMapSentAndOpened() {
        menu = AppHarness.launch(dataFile)
        openDrawerItem("Chat")
        signIn()
        startChat()
        AppHarness.waitUntil("the admin room") { AppHarness.shownFragment(menu) is BaseChatRoomFragment }

        // These extras are the result the map screen returns: latitude, longitude and address.
        val picked = Intent().putExtra("LTD_PREF", 40.7).putExtra("LNG_PREF", -74.0).putExtra("ADDRESS_PREF", "2 Oak Avenue")
        val map = pick(R.string.LOCATION, picked) // what the map screen answers when the user sends the point
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        AppHarness.waitUntil("the location sent") { StandInServer.supportChat(DEMO) == listOf("[location 2 Oak Avenue]") }
        AppHarness.waitUntil("the location shown") { "2 Oak Avenue" in newestTexts() }

        rowWith("2 Oak Avenue").findViewById<View>(R.id.location_message_container).performClick()
        AppHarness.waitUntil("the map app") { shadowOf(menu).peekNextStartedActivity()?.data?.scheme == "geo" }
        // The coordinates appear twice in the geo URI, once as the point and once as the query,
        // with zoom 17.
        assertEquals("geo:40.7,-74.0?z=17.0&q=40.7,-74.0", shadowOf(menu).nextStartedActivity.data.toString())

        if (dataFile == "default.json") { // Blueberry rows have a delete button
            rowWith("2 Oak Avenue").findViewById<View>(R.id.remove_message_button).performClick()
            AppHarness.waitUntil("the location deleted") { StandInServer.supportChat(DEMO).isEmpty() && "2 Oak Avenue" !in texts() }
        }
    }

    @Test
    fun messageThatFailsIsKeptOnTheDeviceAndSentByRetry() {
        menu = AppHarness.launch(dataFile)
        StandInServer.adminSays(DEMO, "Welcome to support")
        openDrawerItem("Chat")
        signIn()
        rowWith("Welcome to support").performClick()
        AppHarness.waitUntil("the room") { AppHarness.shownFragment(menu) is BaseChatRoomFragment && "Welcome to support" in texts() }

        // While the server is unreachable the send fails, and the row gets a retry button instead
        // of a sent sign.
        StandInServer.setReachable(false)
        send("Are you open today?")
        AppHarness.waitUntil("the retry button") { rowWith("Are you open today?").findViewById<View>(R.id.retry_button).isShown }

        StandInServer.setReachable(true)
        menu.onBackPressed()
        rowWith("Welcome to support").performClick() // the room again: the unsent message is read back from the device
        AppHarness.waitUntil("the unsent message") { AppHarness.shownFragment(menu) is BaseChatRoomFragment && "Are you open today?" in newestTexts() }
        // The server is cut off again so that the retry fails; one second later the retry button
        // must still be shown.
        StandInServer.setReachable(false)
        rowWith("Are you open today?").findViewById<View>(R.id.retry_button).performClick()
        AppHarness.settle(1000)
        assertTrue(rowWith("Are you open today?").findViewById<View>(R.id.retry_button).isShown)

        StandInServer.setReachable(true)
        rowWith("Are you open today?").findViewById<View>(R.id.retry_button).performClick()
        // The retried message is appended after the welcome message, so the server's list holds
        // both in order.
        AppHarness.waitUntil("the message sent") { StandInServer.supportChat(DEMO) == listOf("Welcome to support", "Are you open today?") }
        AppHarness.waitUntil("the sent sign") { statusIcon(rowWith("Are you open today?")) == R.drawable.ic_message_sent }

        menu.onBackPressed()
        rowWith("Are you open today?").performClick()
        AppHarness.waitUntil("the room once more") { AppHarness.shownFragment(menu) is BaseChatRoomFragment && "Are you open today?" in newestTexts() }
        AppHarness.settle(500)
        // After the room is reopened, the message must appear once, so the kept device copy and
        // the server copy are not both listed.
        assertEquals(1, newestTexts().count { it == "Are you open today?" })
        assertEquals(R.drawable.ic_message_sent, statusIcon(rowWith("Are you open today?")))
    }

    // ------------------------------------------------------------------ the user's steps

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T = AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(id) as T

    /**
     * The return type picks the generic view's type, so the cast happens inside view.
     */
    private fun list(id: Int): RecyclerView = view(id)

    /** The row of the shown list that shows [text], once there is one. */
    private fun rowWith(text: String, listId: Int = R.id.recycler): View {
        // Set inside the waited lambda and read after the wait, which only ends once a row was
        // found.
        var row: View? = null
        AppHarness.waitUntil("a row with $text") {
            // Position 0 holds the newest message, so each try scrolls back to it before the
            // visible rows are read.
            val list = list(listId).apply { scrollToPosition(0) } // the newest message, or the top of a list
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHarness.texts(it) }
            row != null
        }
        return row!!
    }

    /** The room's texts once the user has scrolled down to the newest message. */
    private fun newestTexts(): List<String> {
        // Only laid-out rows report texts, so scrolling to position 0 makes the newest messages
        // visible before they are read.
        list(R.id.recycler).scrollToPosition(0)
        return texts()
    }

    private fun texts(): List<String> = AppHarness.texts(AppHarness.shownFragment(menu)!!.requireView())

    private fun openDrawerItem(title: String) {
        // Kept so the wait at the end can tell when a different fragment replaces it, compared by
        // identity.
        val before = AppHarness.shownFragment(menu)
        val toolbar = view<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        val row = { (0 until drawer.childCount).map { drawer.getChildAt(it) }.firstOrNull { title in AppHarness.texts(it) } }
        val drawerLayout = menu.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Cycles through the drawer's positions one per try; with no adapter the count is 1, and
        // coerceAtLeast keeps an empty adapter from giving a zero count for the modulo.
        var next = 0
        waitWithFrames("the drawer") {
            // Entries below the fold of a small screen are laid out once the user scrolls to them
            if (drawer.isShown && row() == null) drawer.scrollToPosition(next++ % (drawer.adapter?.itemCount ?: 1).coerceAtLeast(1))
            // The row must be laid out and the drawer settled, either fully open or not shown at
            // all, so the click does not land during the opening animation.
            drawer.isShown && row() != null && (drawerLayout.isDrawerOpen(START) || !drawerLayout.isDrawerVisible(START))
        }
        row()!!.performClick()
        // The new fragment must also have a view, since the helpers read views from it right
        // after.
        waitWithFrames("$title opened") { AppHarness.shownFragment(menu) !== before && AppHarness.shownFragment(menu)?.view != null }
    }

    /** From the sign-up screen chat sends the user to: "Sign in", the demo account, then back to the chat history. */
    private fun signIn() {
        // Chat without a token lands on the sign-up screen, which links to the sign-in form.
        view<View>(R.id.goToSignInBtn).performClick()
        AppHarness.waitUntil("the sign-in form") { AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(R.id.email_edit) != null }
        view<EditText>(R.id.email_edit).setText(DEMO)
        view<EditText>(R.id.password_edit).setText("demo1234")
        (AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(R.id.btnSignIn) ?: view(R.id.login_btn)).performClick()
        // Sign-in has finished once the account screen shows either Log out or the account's full
        // name.
        AppHarness.waitUntil("signed in") { "Log out" in texts() || texts().any { it == "Dana Demo" } }
        menu.onBackPressed()
        AppHarness.waitUntil("the chat history") { AppHarness.shownFragment(menu) is BaseChatHistoryFragment }
        // Gives the history time to load its conversations before the caller reads them.
        AppHarness.settle(500)
    }

    private fun send(text: String) {
        view<EditText>(R.id.message_et).setText(text)
        // The second child of the picker container is the input bar; its last child is the send
        // button.
        val bar = view<ViewGroup>(R.id.chat_bottom_picker_container).getChildAt(1) as ViewGroup
        bar.getChildAt(bar.childCount - 1).performClick()
    }

    /**
     * The picked file is handed back as a file URI in the result's data.
     */
    private fun pick(source: Int, picked: File) = pick(source, Intent().setData(Uri.fromFile(picked)))

    /** The user attaches something: the attachment button, the source, then the choice made in the screen that opens (returned as [result]). */
    private fun pick(source: Int, result: Intent): Intent {
        // Drains earlier recorded start requests so the one awaited below comes from this pick;
        // the loop body is empty because the condition's call consumes each entry.
        while (shadowOf(menu).nextStartedActivityForResult != null) Unit // only what this pick starts is answered
        val bar = view<ViewGroup>(R.id.chat_bottom_picker_container)
        (bar.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        val panel = bar.getChildAt(0) as ViewGroup
        AppHarness.waitUntil("the attachment sources") { panel.isShown }
        (0 until panel.childCount).map { panel.getChildAt(it) as TextView }.first { it.text == menu.getString(source) }.performClick()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        AppHarness.waitUntil("the picker") { request = shadowOf(menu).nextStartedActivityForResult; request != null }
        // Answers the started picker as if it returned RESULT_OK with the chosen item.
        shadowOf(menu).receiveResult(request!!.intent, Activity.RESULT_OK, result)
        // The started intent is returned so a caller can check which screen was asked for, as the
        // location test does with the map.
        return request!!.intent
    }

    /** Back from a full-screen viewer: its shared-element exit (left pending here, as the viewer never runs) is over. */
    private fun backFromFullScreen() = (menu.window.decorView as ViewGroup).suppressLayout(false)

    /**
     * Files go under a picked folder in the cache directory, created when missing, and an existing
     * file of that name is overwritten.
     */
    private fun file(name: String, bytes: ByteArray) = File(menu.cacheDir, "picked").apply { mkdirs() }.resolve(name).apply { writeBytes(bytes) }

    private fun png(): ByteArray = ByteArrayOutputStream().also {
        // A 64 by 48 RGB image encoded as PNG, so the app gets image bytes it can decode.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /** An app on the device that answers [intent] (a gallery), offered through the system's chooser. */
    private fun installApp(intent: Intent) {
        // Each fake app has one activity named after its package with .Main.
        fun app(pkg: String) = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
        shadowOf(menu.packageManager).addResolveInfoForIntent(intent, app("com.example.gallery"))
        // A chooser resolving to android lets the app start its chooser intent, with the gallery
        // registered as the answer to the intent itself.
        shadowOf(menu.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), app("android"))
    }

    private fun downloads(): List<String> {
        val manager = shadowOf(menu.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Request ids 0 through requestCount are tried, and mapNotNull skips ids with no recorded
        // request.
        return (0L..manager.requestCount).mapNotNull { manager.getRequest(it)?.let { request -> shadowOf(request).uri.toString() } }
    }

    /** The row of the room that shows a view with [id] (and has none with [without]), if there is one. */
    private fun rowWithView(id: Int, without: Int = View.NO_ID): View? {
        // The room is scrolled to its newest message first, so only rows near the newest are
        // searched.
        val list = list(R.id.recycler)
        list.scrollToPosition(0)
        // When without is NO_ID the second test always passes, since findViewById finds nothing
        // for it.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<View>(id)?.isShown == true && it.findViewById<View>(without) == null }
    }

    /** The drawable shown beside a message's time (sent or seen). */
    private fun statusIcon(row: View): Int? =
        row.findViewById<TextView>(R.id.message_status).compoundDrawables[0]?.let { shadowOf(it).createdFromResId }

    /** Another client of the app, acting through the server's API and listening on the chat hub. */
    private class OtherClient(email: String, password: String) {
        /**
         * One OkHttp client serves the token call, the REST calls and the hub socket.
         */
        private val http = OkHttpClient()
        private val base = StandInServer.baseUrl()
        /**
         * The token is fetched by a password grant while the object is built, so construction
         * blocks on the network and throws if the reply has no access_token.
         */
        private val token: String = JsonParser.parseString(http.newCall(Request.Builder().url(base + "Token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", email).add("password", password)
                .add("appId", "13550").build()).build()).execute().body!!.string()).asJsonObject.get("access_token").asString
        /**
         * Synchronized because the socket's messages are added on OkHttp's thread while the test
         * reads the list.
         */
        val frames: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf<String>())

        init {
            // The socket URL is built from the HTTP base by turning http into ws, with the token
            // passed as a query parameter.
            http.newWebSocket(Request.Builder().url(base.replace("http", "ws") + "signalr?bearer_token=$token").build(),
                object : WebSocketListener() {
                    override fun onMessage(webSocket: WebSocket, text: String) { frames.add(text) }
                })
            // Construction only returns once the server counts exactly one hub connection for this
            // email, so later frames are not missed.
            AppHarness.waitUntil("$email on the hub") { StandInServer.hubConnections(email) == 1 }
        }

        /**
         * Returns the reply body as a string; a null json sends the request with no body, as GET
         * requires.
         */
        fun send(method: String, path: String, json: String?): String {
            val body = json?.toRequestBody("application/json".toMediaType())
            return http.newCall(Request.Builder().url(base + path).header("Authorization", "Bearer $token")
                .method(method, body).build()).execute().use { it.body!!.string() }
        }

        /**
         * Parses the body of a GET on path as JSON.
         */
        fun get(path: String): JsonElement = JsonParser.parseString(send("GET", path, null))

        /**
         * Reads each conversation's last message body, in the order the server lists them.
         */
        fun lastMessages(): List<String?> = get("Chat/App").asJsonArray.map { it.asJsonObject.getAsJsonObject("lastMessage").get("body").asString }
    }

    // ------------------------------------------------------------------ the system's part

    private val screen by lazy { Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888) }

    /** Waits while the screen draws its frames (the drawer's animation runs on them). */
    private fun waitWithFrames(what: String, condition: () -> Boolean) =
        AppHarness.waitUntil(what) { menu.window.decorView.draw(Canvas(screen)); condition() }

    /**
     * Built from the first ChatService start and reused, so every later start reaches the same
     * service.
     */
    private var chatService: ServiceController<ChatService>? = null
    /**
     * Raised for each start command so that each start has its own id.
     */
    private var startId = 0

    /** Runs ChatService for the startService calls the app made (Robolectric only records them) and waits for the hub. */
    private fun connectChat() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // Each recorded start is taken off Robolectric's list; starts of other services are
            // skipped.
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != ChatService::class.java.name) continue
            val service = chatService ?: Robolectric.buildService(ChatService::class.java, intent).create().also { chatService = it }
            service.withIntent(intent).startCommand(0, ++startId)
        }
        // Each start replaces a connection still being made and keeps one that is already Connected; the
        // service's own connection is the one awaited.
        val current = ChatService::class.java.getDeclaredField("hubConnection").apply { isAccessible = true }
        // Waits until the service's own connection is Connected and the server counts at least one
        // hub connection for the account.
        AppHarness.waitUntil("the chat hub connection") {
            (current.get(chatService!!.get()) as HubConnection?)?.state == ConnectionState.Connected && StandInServer.hubConnections(DEMO) >= 1
        }
        AppHarness.settle(500) // the server has its side of the socket open too
    }

    /** The device's recorder: what the microphone heard is in the output file once recording stops. */
    @Implements(MediaRecorder::class)
    class DeviceMediaRecorder : ShadowMediaRecorder() {
        /**
         * Called when the app stops recording; the parent's stop runs first, and then bytes are
         * written so the uploaded voice file has content.
         */
        @Implementation
        override fun stop() {
            super.stop()
            File(outputPath).writeBytes(ByteArray(4096) { it.toByte() })
        }
    }
}
