/*
 * Request body with the current password and the new one replacing it.
 */
package com.ralvevex.app13550.model.network

class ChangePasswordRequest(
        val currentPassword: String,
        val newPassword: String
)
