/*
 * Request body naming the account email and the app id it belongs to.
 */
package com.ralvevex.app13550.model.network

class ForgetPasswordRequest(
        val email: String,
        val appId: Int
)
