package com.ralvevex.app13550.model.network

/**
 * A social login offered by the app (GET Config/Login). provider is the name passed to the
 * external login; iconPath is a full image URL. Inactive providers are shown but do not log in.
 */
data class LoginTypeModel(
        val provider: String = "",
        val iconPath: String = "",
        val isActive: Boolean = false
)
