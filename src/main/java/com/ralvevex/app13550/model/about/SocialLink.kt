package com.ralvevex.app13550.model.about

/**
 * A link to one of the business's social accounts; iconPath is a full image URL.
 */
data class SocialLink(
        val url: String = "",
        val iconPath: String? = null
)
