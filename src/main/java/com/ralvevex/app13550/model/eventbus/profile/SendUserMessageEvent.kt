/*
 * Wraps one UserProfile; data-class equality and copy follow that field.
 */
package com.ralvevex.app13550.model.eventbus.profile

import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
