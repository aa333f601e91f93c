package com.ralvevex.app13550.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.service.ChatService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.server.StandInServer

/** The chat jobs, from the app's start, in each template variant (Blueberry, Substance). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ChatJobsTest(private val dataFile: String) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf("default.json"), arrayOf("substance.json"))

        const val DEMO = "demo@example.com"
    }

    private lateinit var menu: AppCompatActivity


    @Test
    fun chatWithoutTokenSignsInThenHistoryShowsUnreadCountsAndPushedMessages() {
        menu = AppHarness.launch(dataFile)
        StandInServer.adminSays(DEMO, "Welcome to support")
        openDrawerItem("Chat")
        assertTrue(AppHarness.shownFragment(menu) is MyAccountFragment)
        signIn()
        connectChat()
        AppHarness.waitUntil("the support conversation") { texts().containsAll(listOf("Support", "Welcome to support", "1")) }

        StandInServer.adminSays(DEMO, "Are you there?")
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
        view<View>(R.id.start_chat).performClick()
        AppHarness.waitUntil("the admin room") { AppHarness.shownFragment(menu) is BaseChatRoomFragment }
        connectChat()

        send("Hello admin")
        AppHarness.waitUntil("the sent message") { StandInServer.supportChat(DEMO) == listOf("Hello admin") }
        AppHarness.waitUntil("the sent message on screen") { "Hello admin" in texts() }

        StandInServer.adminSays(DEMO, "How can I help?")
        AppHarness.waitUntil("the admin's message in the room") { "How can I help?" in texts() }

        if (dataFile == "substance.json") rowWith("Hello admin").performClick() // selects it: its Edit button shows
        AppHarness.waitUntil("the Edit button") { rowWith("Hello admin").findViewById<View>(R.id.edit_message_button).isShown }
        rowWith("Hello admin").findViewById<View>(R.id.edit_message_button).performClick()
        assertEquals("Hello admin", view<EditText>(R.id.message_et).text.toString())
        send("Hello again")
        AppHarness.waitUntil("the edited message") { StandInServer.supportChat(DEMO) == listOf("Hello again", "How can I help?") }
        AppHarness.waitUntil("the edited message on screen") { "Hello again" in texts() && "Hello admin" !in texts() }
    }

    // ------------------------------------------------------------------ the user's steps

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T = AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(id) as T

    private fun list(id: Int): RecyclerView = view(id)

    /** The row of the shown list that shows [text], once there is one. */
    private fun rowWith(text: String, listId: Int = R.id.recycler): View {
        var row: View? = null
        AppHarness.waitUntil("a row with $text") {
            val list = list(listId)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHarness.texts(it) }
            row != null
        }
        return row!!
    }

    private fun texts(): List<String> = AppHarness.texts(AppHarness.shownFragment(menu)!!.requireView())

    private fun openDrawerItem(title: String) {
        val before = AppHarness.shownFragment(menu)
        val toolbar = view<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        val row = { (0 until drawer.childCount).map { drawer.getChildAt(it) }.firstOrNull { title in AppHarness.texts(it) } }
        val drawerLayout = menu.findViewById<DrawerLayout>(R.id.drawerLayout)
        waitWithFrames("the drawer") { drawer.isShown && row() != null && (drawerLayout.isDrawerOpen(START) || !drawerLayout.isDrawerVisible(START)) }
        row()!!.performClick()
        waitWithFrames("$title opened") { AppHarness.shownFragment(menu) !== before && AppHarness.shownFragment(menu)?.view != null }
    }

    /** From the sign-up screen chat sends the user to: "Sign in", the demo account, then back to the chat history. */
    private fun signIn() {
        view<View>(R.id.goToSignInBtn).performClick()
        AppHarness.waitUntil("the sign-in form") { AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(R.id.email_edit) != null }
        view<EditText>(R.id.email_edit).setText(DEMO)
        view<EditText>(R.id.password_edit).setText("demo1234")
        (AppHarness.shownFragment(menu)!!.requireView().findViewById<View>(R.id.btnSignIn) ?: view(R.id.login_btn)).performClick()
        AppHarness.waitUntil("signed in") { "Log out" in texts() || texts().any { it == "Dana Demo" } }
        menu.onBackPressed()
        AppHarness.waitUntil("the chat history") { AppHarness.shownFragment(menu) is BaseChatHistoryFragment }
        AppHarness.settle(500)
    }

    private fun send(text: String) {
        view<EditText>(R.id.message_et).setText(text)
        val bar = view<ViewGroup>(R.id.chat_bottom_picker_container).getChildAt(1) as ViewGroup
        bar.getChildAt(bar.childCount - 1).performClick()
    }

    // ------------------------------------------------------------------ the system's part

    private val screen by lazy { Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888) }

    /** Waits while the screen draws its frames (the drawer's animation runs on them). */
    private fun waitWithFrames(what: String, condition: () -> Boolean) =
        AppHarness.waitUntil(what) { menu.window.decorView.draw(Canvas(screen)); condition() }

    private var chatService: ServiceController<ChatService>? = null
    private var startId = 0

    /** Runs ChatService for the startService calls the app made (Robolectric only records them) and waits for the hub. */
    private fun connectChat() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != ChatService::class.java.name) continue
            val service = chatService ?: Robolectric.buildService(ChatService::class.java, intent).create().also { chatService = it }
            service.withIntent(intent).startCommand(0, ++startId)
        }
        // Each start replaces a connection still being made, so one stays (checked again once the others are gone)
        AppHarness.waitUntil("the chat hub connection") { StandInServer.hubConnections(DEMO) == 1 }
        AppHarness.settle(500)
        AppHarness.waitUntil("the chat hub connection") { StandInServer.hubConnections(DEMO) == 1 }
    }
}
