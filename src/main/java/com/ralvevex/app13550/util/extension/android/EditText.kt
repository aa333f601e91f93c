package com.ralvevex.app13550.util.extension.android

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The entered text without leading and trailing whitespace.
 */
fun EditText.trimmedText(): String = text.toString().trim()

@JvmName("trimmedTextOf")
fun trimmedText(editText: EditText): String = editText.trimmedText()

/**
 * Focuses the field and opens the soft keyboard for it.
 */
fun EditText.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardFor")
fun showKeyboard(editText: EditText) = editText.showKeyboard()
