/*
 * Wraps one typing-state model, so equality follows that model's own equals.
 */
package com.ralvevex.app13550.model.eventbus.chat

import com.ralvevex.app13550.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
