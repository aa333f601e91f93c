/*
 * Builds ChatCreateMessage requests for three cases: a new conversation with clients, a chat with
 * the admin, and an existing conversation. It also converts between a request and a ChatMessage,
 * so an unsent message can be shown and resent with the same randomId.
 */
package com.ralvevex.app13550.model.chat.chatcreatemessage

import com.ralvevex.app13550.model.chat.Member
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.MessageType
import com.ralvevex.app13550.model.chat.chatmember.ChatMember
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage

/**
 * Turns a request back into a local ChatMessage marked NOT_SENT and sent by the given user.
 * conversationId must be set, because the assertion throws for requests built with members only.
 */
fun ChatCreateMessage.createMessageToRetry(userId: Int, messageType: MessageType) = ChatMessage(
    status = MessageStatus.NOT_SENT,
    randomId = this.randomId,
    body = this.body,
    sender = ChatMember(userId, MemberType.CLIENT),
    conversationId = this.conversationId!!,
    receivers = this.members,
    attachments = this.attachments,
    location = this.location,
    type = messageType,
    isMyMessage = true
)

/**
 * Keeps the message's randomId instead of generating a new one, so a resend reuses it.
 */
fun fromChatMessage(message: ChatMessage) = ChatCreateMessage(message.body, message.conversationId, message.members, message.randomId, message.attachments, message.location)

/**
 * Each id becomes a CLIENT member. An empty id list gives an empty members list, not null.
 */
fun initialWithClients(memberIds: List<Int>, message: String?) = ChatCreateMessage(message, members = ArrayList<Member>().apply {
    memberIds.forEach {
        add(Member(it, MemberType.CLIENT))
    }
})

/**
 * The admin member is addressed by its type alone, with a null id.
 */
fun initialWithAdmin(message: String?) = ChatCreateMessage(message, members = listOf(Member(null, MemberType.ADMIN)))

fun conversationMessage(conversationId: String?, message: String?) = ChatCreateMessage(message, conversationId)
