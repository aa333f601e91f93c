package com.ralvevex.app13550.model.settings

/**
 * app is the link used to share the app itself. A feed link is feedPattern with replaceableKey
 * replaced by the post id; without either of them the app link is shared instead.
 */
data class ShareConfig(
        val app: String = "",
        val feedPattern: String? = null,
        val replaceableKey: String? = null
)
