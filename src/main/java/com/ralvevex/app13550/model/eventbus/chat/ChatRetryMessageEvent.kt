/*
 * Holds the message privately and exposes it read-only through retryMessage; as a plain class it
 * has identity equality.
 */
package com.ralvevex.app13550.model.eventbus.chat

import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    val retryMessage: ChatMessage
        get() = messageToRetry
}
