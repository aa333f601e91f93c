/*
 * Checks an email field with isValidEmail and reports failure in one of three ways, chosen by
 * which optional views were passed. These are the TextInputLayout error, a separate error TextView
 * with a recoloured stroke, or a tinted background and hint on the field itself, with an error
 * toast as the fallback. The success branch undoes the error styling of the same path.
 */
package com.ralvevex.app13550.util.validation

import android.content.res.Resources
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmailValidator @JvmOverloads constructor(
    private val emailEdit: EditText,
    private val emailLayout: TextInputLayout? = null,
    private val emailErrorView: TextView? = null,
    private val defaultStrokeColor: Int = 0,
    private val errorStrokeColor: Int = 0
) : BaseValidator {

    private val resources: Resources = emailEdit.resources

    override fun isValid(): Boolean {
        if (!isValidEmail(emailEdit.text.toString())) {
            if (emailLayout != null) {
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else if (emailErrorView != null) {
                emailErrorView.visible()
                emailErrorView.text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)
                // Stroke colouring needs a background and both colours set; otherwise only the
                // error text appears.
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views sharing the same background resource.
                    emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                    emailEdit.setHintTextColor(errorStrokeColor)
                }
                else {
                    // Reached only when no layout, no error view and no usable colours were given.
                    showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                }
            }
            emailEdit.requestFocus()
            return false
        } else {
            if (emailLayout != null) {
                emailLayout.error = null
            } else if (emailErrorView != null) {
                emailErrorView.gone()
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            } else {
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
        return true
    }
}
