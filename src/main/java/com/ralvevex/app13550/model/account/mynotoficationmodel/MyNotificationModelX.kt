/*
 * Builds the full name of a notification model from its first and last names.
 */
package com.ralvevex.app13550.model.account.mynotoficationmodel

import com.ralvevex.app13550.util.buildFullName

fun MyNotificationModel.fullName(): String = buildFullName(firstName, lastName)
