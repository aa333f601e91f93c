/*
 * Keeps unread counts per conversation as one JSON string in preferences. Each change reads the
 * whole object, edits it and writes it back with apply, and the total is summed on each read.
 */
package com.ralvevex.app13550.component.stat

import android.content.SharedPreferences

import org.json.JSONObject

/**
 * Counts unread chat messages per conversation, kept in SharedPreferences as a JSON object of
 * conversation id to count. The menu's chat badge shows the total.
 */
class UnreadMessagesConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val UNREAD_CHATS_PREF = "com.ralvevex.app13550::UNREAD_CHATS_PREF"
    }

    val unreadCounter: Int
        get() {
            val unreadChats = restoreUnreadChats()
            // Adds up every conversation's count: {"a":2,"b":3} gives 5, and no stored value gives
            // 0.
            return unreadChats.keys().asSequence().sumOf { unreadChats.getInt(it) }
        }

    fun increaseCounter(conversationId: String) {
        val unreadChats = restoreUnreadChats()
        // optInt counts a new conversation as 0, so its first message stores 1.
        unreadChats.put(conversationId, unreadChats.optInt(conversationId, 0) + 1)
        storeUnreadChats(unreadChats)
    }

    fun removeUnreadChat(conversationId: String) {
        val unreadChats = restoreUnreadChats()
        unreadChats.remove(conversationId)
        storeUnreadChats(unreadChats)
    }

    fun clearUnreadCounter() {
        // Dropping the key makes the next read start again from "{}".
        sharedPreferences.edit().remove(UNREAD_CHATS_PREF).apply()
    }

    private fun restoreUnreadChats(): JSONObject =
        JSONObject(sharedPreferences.getString(UNREAD_CHATS_PREF, null) ?: "{}")

    private fun storeUnreadChats(unreadChats: JSONObject) {
        sharedPreferences.edit().putString(UNREAD_CHATS_PREF, unreadChats.toString()).apply()
    }
}
