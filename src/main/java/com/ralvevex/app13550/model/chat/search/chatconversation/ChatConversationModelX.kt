package com.ralvevex.app13550.model.chat.search.chatconversation

import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage

/**
 * Wraps one message into a client-to-client conversation that counts one new message and has the
 * sender as its only member.
 */
fun fromMessage(message: ChatMessage) = ChatConversationModel(
	id = message.conversationId,
	amountOfNewMessages = 1,
	type = ChatConversationModel.Type.CLIENT_TO_CLIENT,
	lastMessage = message,
	members = arrayListOf(message.owner)
)
