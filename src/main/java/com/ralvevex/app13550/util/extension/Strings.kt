package com.ralvevex.app13550.util.extension

import android.net.Uri
import java.io.File

/**
 * True for a text with at least one non-blank character.
 */
fun String?.isValid(): Boolean = !isNullOrBlank()

/**
 * The text itself when it is not empty, otherwise null.
 */
fun <T : CharSequence> T?.takeIfNotNullNorEmpty(): T? = if (isNullOrEmpty()) null else this

@JvmName("takeTextIfNotNullNorEmpty")
fun takeIfNotNullNorEmpty(text: String?): String? = text.takeIfNotNullNorEmpty()

/**
 * A uri for the string: parsed as is when it has a scheme (content://, http://...), otherwise read
 * as a file path.
 */
fun String.toUri(): Uri = if (contains("://")) Uri.parse(this) else Uri.fromFile(File(this))
