/*
 * Checks a phone field with isValidCellPhone on its trimmed text. On failure it shows the error on
 * the layout when one is given, or as an error toast otherwise, and focuses the field.
 */
package com.ralvevex.app13550.util.validation

import android.widget.EditText

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.trimmedText
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(private val phoneLayout: TextInputLayout?, private val phoneEdit: EditText) : BaseValidator {

    /**
     * Resolved once at construction, while the toast path looks the same string up by its ID
     * instead.
     */
    private val errorMsg: String = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        if (!isValidCellPhone(trimmedText(phoneEdit))) {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            phoneEdit.requestFocus()
            return false
        }

        phoneLayout?.error = null
        return true
    }
}
