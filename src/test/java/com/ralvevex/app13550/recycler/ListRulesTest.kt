package com.ralvevex.app13550.recycler

import android.view.View
import android.view.View.MeasureSpec
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.model.chat.DateItem
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.consolidateMessages
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's paging on scroll and the chat room's order of messages and day headers. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {

    /**
     * A JUnit rule applied around each test.
     */
    @get:Rule
    val freshBus = FreshEventBus()

    @Test
    fun feedLoadsTheNextPageOnceWhenScrolledToItsEnd() {
        val menu = AppHarness.launch("default.json")
        // The first page holds 10 posts.
        AppHarness.waitUntil("the first page") { (AppHarness.shownFragment(menu) as? BaseNewsFeedFragment)?.recycler?.adapter?.itemCount == 10 }
        val feed = AppHarness.shownFragment(menu) as BaseNewsFeedFragment
        val list = feed.recycler
        val loader = feed.view!!.findViewById<View>(R.id.pb_loading)
        // Lets pending work finish, so the loader has settled before the test checks that it is
        // hidden.
        AppHarness.settle(1500)
        assertEquals(10 to false, list.adapter!!.itemCount to loader.isShown)

        // The last post comes into view (a layout, which tells the scroll listener), then the user
        // scrolls on while the page is loading
        list.scrollToPosition(9)
        // Measuring and laying out at the list's own size runs the layout pass at once, so the
        // scroll listener sees the last post.
        list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        // The loader shows while the next page loads.
        assertEquals(true, loader.isShown)
        // A further scroll during the load must not start another load.
        feed.onScrolled()
        AppHarness.waitUntil("the second page") { list.adapter!!.itemCount > 10 }
        // Gives any second load time to arrive before the items are counted.
        AppHarness.settle(500)
        // 12 items is the first page plus one second page.
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun chatListKeepsTheNewestFirstWithEachDaysHeaderAboveItsMessages() {
        val menu = AppHarness.launch("default.json") as MenuController
        val adapter = ChatRoomAdapter(menu, object : ChatRoomAdapter.MessagesActionCallback {
            override fun onRetryClicked(message: ChatMessage) {}
            override fun removeMessage(message: ChatMessage, adapterPosition: Int) {}
            override fun editMessage(message: ChatMessage, adapterPosition: Int) {}
            override fun selectMessage(adapterPosition: Int) {}
            override fun updateIsTyping() {}
        })
        // Each message gets the next id, starting from 1.
        var id = 0
        fun message(day: Int, hour: Int, body: String?) = ChatMessage(id = ++id, conversationId = "c", randomId = "r$id", body = body,
                createdOn = LocalDateTime(2021, 3, day, hour, 0).toDate().time)
        // Date headers read as their day of the month, and messages as their body, or "-" when
        // there is none.
        fun shown() = adapter.getListItems().map { item: ListItem ->
            if (item is DateItem) LocalDate(item.date).dayOfMonth.toString() else (item as ChatMessage).body ?: "-" }
        // Messages are consolidated first. The dates are then updated before the messages are
        // added and attachments are filtered.
        fun receive(page: List<ChatMessage>, isPagination: Boolean) = consolidateMessages(page).let {
            adapter.updateDates(it); adapter.addAll(it, isPagination); adapter.filterMessageAttachments()
        }

        // Pages come newest first, as the chat room receives them; the list ends at the top of the screen
        receive(listOf(message(15, 12, "d"), message(15, 9, "c"), message(14, 18, "b")), false)
        // Newest first, with each day's header after its messages in list order, so it sits above
        // them on screen.
        assertEquals(listOf("d", "c", "15", "b", "14"), shown())
        receive(listOf(message(14, 8, "a"), message(13, 20, null), message(12, 7, "z")), true)
        // The older page goes after the first. Message a joins the 14th's group, and the message
        // with no body shows neither itself nor a 13 header.
        assertEquals(listOf("d", "c", "15", "b", "a", "14", "z", "12"), shown())

        // e is newer than d, so it goes first within the 15th.
        adapter.addMessageIfNotExist(message(15, 13, "e"), "c")
        adapter.addMessageIfNotExist(message(16, 8, "f"), "c")
        // A message from another conversation is left out.
        adapter.addMessageIfNotExist(message(16, 9, "elsewhere").copy(conversationId = "other"), "c")
        // This message has d's id, 1, so it replaces d's body in place instead of adding a row.
        adapter.addMessageIfNotExist(ChatMessage(id = 1, conversationId = "c", body = "d, edited", createdOn = message(15, 12, "").createdOn), "c")
        // f on the 16th brings a new header above the rest.
        assertEquals(listOf("f", "16", "e", "d, edited", "c", "15", "b", "a", "14", "z", "12"), shown())
    }
}
