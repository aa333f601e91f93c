package com.ralvevex.app13550.util

/**
 * "First Last"; a missing or blank part is left out, so either name alone has no extra space.
 */
fun buildFullName(firstName: String?, lastName: String?): String =
    listOfNotNull(firstName, lastName)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" ")
