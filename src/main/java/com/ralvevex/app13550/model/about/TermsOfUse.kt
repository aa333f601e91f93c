package com.ralvevex.app13550.model.about

/**
 * The app's terms: fileName is the server file of the terms document, text the title shown for
 * the link to it.
 */
data class TermsOfUse(
        val fileName: String? = null,
        val text: String? = null
)
