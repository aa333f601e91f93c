package com.ralvevex.app13550.model.network

/**
 * Reply of login, register, external login and token refresh.
 */
data class AccessTokenResponseModel(
        val accessToken: String = "",
        val refreshToken: String = ""
)
