/*
 * Field checks that first return false for empty input, then match a pattern: the platform
 * Patterns for email and phone, and a length rule for passwords.
 */
package com.ralvevex.app13550.util.validation

import android.text.TextUtils
import android.util.Patterns
import java.util.regex.Pattern

/**
 * Matches six or more characters, so "abc12" fails and "abc123" passes.
 */
private val PASSWORD: Pattern = Pattern.compile("^.{6,}$")

fun isValidEmail(target: String): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
}

fun isValidCellPhone(target: String?): Boolean {
    // TextUtils.isEmpty(null) is true, so the !! is only reached with a non-null value.
    return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target!!).matches()
}

fun isValidPassword(target: String): Boolean {
    return !TextUtils.isEmpty(target) && PASSWORD.matcher(target).matches()
}
