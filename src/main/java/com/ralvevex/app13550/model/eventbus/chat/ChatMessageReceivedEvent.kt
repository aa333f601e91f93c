/*
 * Wraps one received chat message and is the only event here typed as Event.
 */
package com.ralvevex.app13550.model.eventbus.chat

import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
