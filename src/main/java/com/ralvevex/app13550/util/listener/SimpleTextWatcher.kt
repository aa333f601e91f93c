/*
 * No-op TextWatcher meant for subclassing, so only the needed callbacks are overridden; all three
 * methods do nothing by default.
 */
package com.ralvevex.app13550.util.listener

import android.text.Editable
import android.text.TextWatcher

open class SimpleTextWatcher : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
