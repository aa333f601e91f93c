package com.ralvevex.app13550.model.account.userprofilemodel

import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another client's profile (GET Client/Profile/{id}). conversation is the existing chat with them,
 * or null when there is none yet.
 */
data class UserProfile(
        val id: Int = 0,
        val firstName: String? = null,
        val lastName: String? = null,
        val imageName: String? = null,
        val conversation: ChatConversationModel? = null
)
