package com.ralvevex.app13550.model.chat.search.newuserconversation

import com.ralvevex.app13550.util.buildFullName

/**
 * Gives a full name that buildFullName builds from the first and last names.
 */
val NewUserConversationModel.fullName: String
    get() = buildFullName(firstName, lastName)
