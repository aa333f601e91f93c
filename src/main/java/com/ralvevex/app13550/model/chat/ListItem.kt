package com.ralvevex.app13550.model.chat

/**
 * A row of the chat room list. type tells the rows apart: 0 for a DateItem, 1 for a ChatMessage.
 */
interface ListItem {
    val type: Int
}
