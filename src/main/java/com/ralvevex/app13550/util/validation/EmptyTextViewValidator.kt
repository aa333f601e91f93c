/*
 * Sets errorMsgId's text as the TextView's error and focuses it when the text is empty, without
 * trimming whitespace.
 */
package com.ralvevex.app13550.util.validation

import android.widget.TextView

class EmptyTextViewValidator(private val tv: TextView, private val errorMsgId: Int) : BaseValidator {

    /**
     * Looked up only on the first failure.
     */
    private val errorMsgString: String by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean {
        if (tv.text.isEmpty()) {
            tv.error = errorMsgString
            tv.requestFocus()
            return false
        }
        return true
    }
}
