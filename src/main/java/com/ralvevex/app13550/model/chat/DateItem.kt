package com.ralvevex.app13550.model.chat

import java.util.Date

/**
 * The date header that follows the messages of one day in the chat list.
 */
data class DateItem(
    var date: Date? = null
) : ListItem {

    override val type: Int
        get() = 0
}
