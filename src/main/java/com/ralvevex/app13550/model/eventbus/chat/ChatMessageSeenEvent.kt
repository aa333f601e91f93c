/*
 * Wraps one seen-state model; equality and hashCode delegate to that model.
 */
package com.ralvevex.app13550.model.eventbus.chat

import com.ralvevex.app13550.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
