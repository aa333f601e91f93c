package com.ralvevex.app13550.util

import java.util.UUID

/**
 * A new random id for an outgoing chat message, so the echo from the server can be matched to the
 * local preview.
 */
fun generateChatRandomId(): String = UUID.randomUUID().toString()
