/*
 * Exercises the app's Realm repositories against the default Realm instance, which every test
 * opens before it runs and closes after. Each test first empties the tables it touches, because
 * the store outlives a single test. It then checks that the cart keeps one row and replaces it,
 * that retry messages are grouped by conversation id, and that comment counters and edited posts
 * can be read back and deleted.
 */
package com.ralvevex.app13550.db.repository

import com.ralvevex.app13550.db.RealmUtils
import com.ralvevex.app13550.db.model.chat.RChatMessage
import com.ralvevex.app13550.db.model.chat.RChatRetryMessageTable
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel
import com.ralvevex.app13550.db.model.feed.REditFeedModel
import com.ralvevex.app13550.db.model.mycart.newcart.RProductCartStorageModel
import com.ralvevex.app13550.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13550.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13550.db.repository.feed.EditFeedRepository
import com.ralvevex.app13550.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's Realm repositories (on the Realm stand-in that MainApplication initialises). */
@RunWith(RobolectricTestRunner::class)
class RealmRepositoriesTest {

    private lateinit var realm: Realm

    @Before
    fun emptyTables() {
        // The store lives as long as the process, so other tests may have left rows
        realm = Realm.getDefaultInstance()
        // Clears each table the tests read, so row counts and first() start from nothing.
        listOf(RProductCartStorageModel::class.java, RChatRetryMessageTable::class.java, RChatMessage::class.java,
                RCommentCounterModel::class.java, REditFeedModel::class.java).forEach { RealmUtils.removeAll(realm, it) }
    }

    @After
    fun close() = realm.close()

    /**
     * Counts every stored row of a class, used to check that adds replace rows instead of
     * appending them.
     */
    private fun rows(cls: Class<out io.realm.RealmObject>) = realm.where(cls).findAll().size

    @Test
    fun savedCartAndRetryMessagesAreFoundReplacedByTheirKeyAndDeleted() {
        val cart = ProductCartRealmRepository()
        // Builds a cart whose products take ids from their index, e.g. "Tea", "Cake" become ids 1
        // and 2, each with quantity 2.
        fun cartOf(vararg names: String) = ProductCartStorageModel().apply {
            productModels = ArrayList(names.mapIndexed { i, name -> ProductModel(id = i + 1, name = name, quantityInCart = 2) })
        }
        cart.add(cartOf("Tea", "Cake"))
        assertEquals(listOf("Tea", "Cake"), cart.first().productModels.map { it.name })
        assertEquals(2, cart.first().productModels[1].quantityInCart)
        // A second add replaces the stored cart: one row remains, holding only "Pie".
        cart.add(cartOf("Pie"))
        assertEquals(listOf("Pie"), cart.first().productModels.map { it.name })
        assertEquals(1, rows(RProductCartStorageModel::class.java))
        // Each repository is closed once its checks are done.
        cart.close()

        val retry = ChatRetryMessageTableRepository()
        val one = ChatMessage(conversationId = "c1", randomId = "r1", body = "one")
        retry.add("c1", one)
        retry.add("c1", ChatMessage(conversationId = "c1", randomId = "r2", body = "two"))
        retry.add("c2", ChatMessage(conversationId = "c2", randomId = "r3", body = "three"))
        assertEquals(listOf("one", "two"), retry.toValuesList("c1")!!.map { it.body })
        // Three messages in two conversations give two rows, one per conversation id.
        assertEquals(2, rows(RChatRetryMessageTable::class.java))
        // Removing a message takes it out of its own conversation only; "c2" keeps its message.
        retry.remove(one)
        assertEquals(listOf("two"), retry.toValuesList("c1")!!.map { it.body })
        assertEquals(listOf("three"), retry.toValuesList("c2")!!.map { it.body })
        // An unknown conversation yields an empty list, not null.
        assertEquals(emptyList<ChatMessage>(), retry.toValuesList("c3"))
        retry.close()
    }

    @Test
    fun commentCounterAndEditedPostAreFoundAndDeleted() {
        val counters = CommentCounterRepository()
        counters.add(RCommentCounterModel().apply { feedId = 5; commentCount = 3 })
        val counter = counters.first()
        assertEquals(5 to 3, counter.feedId to counter.commentCount)
        counters.remove(counter)
        // After its one record is removed, first() returns null.
        assertNull(counters.first())
        counters.close()

        val edits = EditFeedRepository()
        edits.add(EditFeedModel(id = 7, text = "Edited", description = "New words"))
        // The edited post reads back equal to a fresh model with the same values.
        assertEquals(EditFeedModel(id = 7, text = "Edited", description = "New words"), edits.first())
        edits.remove(edits.first())
        assertNull(edits.first())
        edits.close()
    }
}
