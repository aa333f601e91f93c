package com.ralvevex.app13550.model.account.acountmodel

import com.ralvevex.app13550.util.buildFullName
import org.joda.time.DateTime

/**
 * The name shown for the account, built from its first and last name.
 */
fun Account.userName(): String = buildFullName(firstName, lastName)

/**
 * Null when no birthday is set.
 */
fun birthdayDate(account: Account): DateTime? = account.birthday?.let { DateTime(it) }

fun setBirthday(account: Account, date: DateTime) {
    account.birthday = date.millis
}
