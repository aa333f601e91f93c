/*
 * Builds a user profile's full name from its first and last names.
 */
package com.ralvevex.app13550.model.account.userprofilemodel

import com.ralvevex.app13550.util.buildFullName

fun UserProfile.fullName(): String = buildFullName(firstName, lastName)
