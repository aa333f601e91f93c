/*
 * Carries a conversation id that may be null, so handlers must allow for a missing id.
 */
package com.ralvevex.app13550.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
