/*
 * Fails when the password and confirmation fields differ, reporting on the password layout or
 * through an error toast, and then focusing the confirmation field.
 */
package com.ralvevex.app13550.util.validation

import android.content.res.Resources
import android.widget.EditText

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(
    private val passwordLayout: TextInputLayout?,
    private val passwordEdit: EditText,
    private val confirmPasswordEdit: EditText
) : BaseValidator {

    private val resources: Resources = passwordEdit.resources

    override fun isValid(): Boolean {
        // Compares the raw text without trimming, so "abc " against "abc" fails, while two empty
        // fields pass.
        if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            confirmPasswordEdit.requestFocus()
            return false
        }

        // Clears an earlier mismatch error once the fields agree.
        passwordLayout?.error = null
        return true
    }
}
