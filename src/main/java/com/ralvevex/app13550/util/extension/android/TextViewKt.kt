/*
 * Sets text colour from a colour resource, and turns the text's web, email, map and phone content
 * into links.
 */
package com.ralvevex.app13550.util.extension.android

import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

private const val TEL_SCHEME = "tel:"
/**
 * Matches an optional plus followed by 10 to 13 digits. For example, ten digits match, while nine
 * digits or fourteen digits in a row do not match as a whole.
 */
private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")

/**
 * This property is write-only: reading it throws IllegalAccessException, and writing it resolves
 * the colour resource against the view's context.
 */
var TextView.textColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // A second pass links matches of the pattern using the tel: prefix. The transform filter
    // returns the matched text unchanged, so it becomes the part that follows the prefix.
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null, Linkify.TransformFilter { match, _ -> match.group() })
}
