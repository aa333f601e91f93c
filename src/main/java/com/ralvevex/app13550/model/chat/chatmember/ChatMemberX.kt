package com.ralvevex.app13550.model.chat.chatmember

import com.ralvevex.app13550.util.buildFullName

/**
 * Computed on every read from firstName and lastName.
 */
val ChatMember.fullName: String
    get() = buildFullName(firstName, lastName)
