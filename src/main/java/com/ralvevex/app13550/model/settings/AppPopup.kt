package com.ralvevex.app13550.model.settings

/**
 * A server-defined popup, shown by PopupService when its trigger section is opened. The action
 * button is only added when both buttonTitle and url are set.
 */
data class AppPopup(
        val trigger: TriggerType? = null,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val delay: Long = 0,
        val buttonTitle: String? = null,
        val url: String? = null
)
