/*
 * Two paths add the mark. Text input layouts get it in their plain-string hint, so it is never
 * coloured; text views go through appendMandatoryMark, which colours only the asterisk. Each call
 * appends again, so a label marked twice shows two marks.
 */
package com.ralvevex.app13550.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.textfield.TextInputLayout

/**
 * Marks fields as mandatory by appending an asterisk to their label: " *" after a text input's
 * hint, or a black or red "*" after a label's text.
 */
private const val MANDATORY_MARK = "*"

/**
 * A layout with no hint ends up with the hint " *".
 */
fun TextInputLayout.showInputsLayoutAsMandatory() {
    hint = "${hint ?: ""} $MANDATORY_MARK"
}

fun showInputsLayoutAsMandatory(vararg inputLayouts: TextInputLayout) {
    inputLayouts.forEach { it.showInputsLayoutAsMandatory() }
}

/**
 * Marks the receiver as well as every view passed in.
 */
fun TextView.showTextViewsAsMandatoryBlack(vararg textViews: TextView) {
    appendMandatoryMark(Color.BLACK)
    textViews.forEach { it.appendMandatoryMark(Color.BLACK) }
}

fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) {
    textViews.forEach { it.appendMandatoryMark(Color.BLACK) }
}

fun showTextViewsAsMandatoryRed(vararg textViews: TextView) {
    textViews.forEach { it.appendMandatoryMark(Color.RED) }
}

private fun TextView.appendMandatoryMark(@ColorInt markColor: Int) {
    // Copying text into a SpannableStringBuilder keeps the label's existing spans. start is taken
    // after the space, so "Email" gets a span over 6..7 and only the asterisk is coloured.
    val label = SpannableStringBuilder(text).append(" ")
    val start = label.length
    label.append(MANDATORY_MARK)
    label.setSpan(ForegroundColorSpan(markColor), start, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = label
}
