/*
 * Fails when an EditText's trimmed text is empty, so whitespace-only input counts as empty. The
 * message comes from errorMsgId and is shown on the layout if one is given, or as an error toast
 * otherwise, and the field takes focus.
 */
package com.ralvevex.app13550.util.validation

import android.widget.EditText

import com.ralvevex.app13550.util.extension.android.trimmedText
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmptyEditTextValidator(private val editLayout: TextInputLayout? = null, private val editText: EditText, private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        if (trimmedText(editText).isEmpty()) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
            return false
        }

        editLayout?.error = null
        return true
    }
}
