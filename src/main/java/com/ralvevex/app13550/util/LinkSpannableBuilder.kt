package com.ralvevex.app13550.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Builds a text with clickable parts. Each link is drawn in its own color, or in linkColor when
 * none is given.
 */
class LinkSpannableBuilder(text: String, @ColorInt private val linkColor: Int) {

    private val spannable = SpannableStringBuilder(text)

    fun addLink(start: Int, end: Int, clickableSpan: ClickableSpan, @ColorInt color: Int = linkColor): LinkSpannableBuilder {
        // A zero-length exclusive span is not allowed, so an empty range (both indices 0 in the short
        // sign-up label) is skipped.
        if (start < end) {
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Set after the clickable span, so this color wins over the default link color.
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun build(): CharSequence = spannable
}
