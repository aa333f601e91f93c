package com.ralvevex.app13550.model.account.usermodel

import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.util.buildFullName

fun User.fullName(): String = buildFullName(firstName, lastName)

/**
 * The chat-search form of a profile, used to open a first conversation with that client.
 */
fun UserProfile.fromUserProfile(): NewUserConversationModel =
        NewUserConversationModel(firstName, id, imageName, lastName)
