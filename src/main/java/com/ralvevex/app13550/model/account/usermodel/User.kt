package com.ralvevex.app13550.model.account.usermodel

/**
 * Another client of the app, as needed to open a first chat with them.
 */
data class User(
        val id: Int = 0,
        val firstName: String? = null,
        val lastName: String? = null
)
