package com.ralvevex.app13550.model.account.mynotoficationmodel

/**
 * An activity notification on the profile: who did it (name and avatar image name), what they did
 * and when (epoch milliseconds).
 */
data class MyNotificationModel(
        val firstName: String? = null,
        val lastName: String? = null,
        val userAvatarName: String? = null,
        val action: String = "",
        val actionTime: Long = 0
)
