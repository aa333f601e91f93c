/*
 * Action and extra key marking a MenuActivity intent as an opened chat notification that carries
 * its ChatMessage.
 */
package com.ralvevex.app13550.component.notification

object NotificationIntentConstants {
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"

    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
}
