/*
 * Validates the password field with isValidPassword and reports a failure through one channel,
 * picked in order: the TextInputLayout error, else the separate error text view, else a toast. On
 * failure, focus moves to the field. On success, only the channel in use is cleared.
 */
package com.ralvevex.app13550.util.validation

import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText,
                        private val passwordLayout: TextInputLayout? = null,
                        private val passwordErrorView: TextView? = null,
                        private val defaultStrokeColor: Int = 0,
                        private val errorStrokeColor: Int = 0) : BaseValidator {

    override fun isValid(): Boolean {
        return if (!isValidPassword(passwordEdit.text.toString())) {
            if (passwordLayout != null) {
                passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
            } else if (passwordErrorView != null) {
                passwordErrorView.visible()
                passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                // The stroke color is switched here to errorStrokeColor and set back to
                // defaultStrokeColor in the success branch, so both colors must be given for the
                // pair to work.
                if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_VALIDATION)
            }
            passwordEdit.requestFocus()
            false
        } else {
            // The toast channel leaves nothing behind, so when neither view is given, success
            // simply returns true.
            if (passwordLayout != null) {
                passwordLayout.error = null
            } else if (passwordErrorView != null) {
                passwordErrorView.gone()
                if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }
            true
        }
    }

}
