/*
 * Extension properties and factory functions that give pendingUserId its meaning for
 * ChatConversationData. ADMIN (0) marks a chat with the admin, NO_USER (-1) marks none, and any
 * other value counts as a pending user id. initialChatRoomWithUser fills in a pending user,
 * existedChatRoomWithUser fills in a conversation id, and chatRoomWithAdmin sets the pending user
 * to ADMIN.
 */
package com.ralvevex.app13550.model.chat.chatconversationdata

import com.ralvevex.app13550.model.account.usermodel.User
import com.ralvevex.app13550.model.account.usermodel.fullName
import com.ralvevex.app13550.model.chat.ChatInitialMessage
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmember.fullName
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.fullName

const val ADMIN = 0
const val NO_USER = -1

val ChatConversationData.isPendingUserAdmin
    get() = pendingUserId == ADMIN

val ChatConversationData.hasConversationId
    get() = conversationId != null

/**
 * This is false for both sentinel values. So the admin chat, with pendingUserId 0, does not count
 * as having a pending user.
 */
val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != NO_USER && pendingUserId != ADMIN

fun initialChatRoomWithUser(user: NewUserConversationModel) = ChatConversationData(
    title = user.fullName,
    pendingUserId = user.id
)

fun initialChatRoomWithUser(user: User) = ChatConversationData(
    title = user.fullName(),
    pendingUserId = user.id
)

fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String) = ChatConversationData(
    title = if (conversation.members.isNotEmpty()) {
        // Only the first member decides the title. An admin member shows adminTitle and anyone
        // else shows their full name. With no members the title is empty.
        conversation.members.first().run { if (memberType == MemberType.ADMIN) adminTitle else fullName }
    } else {
        ""
    },
    conversationId = conversation.id
)

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) = ChatConversationData(
    title = title,
    initialMessage = initialMessage,
    pendingUserId = ADMIN
)
