/*
 * Shows a login screen with an app name header, a black-on-white login button and an inline error
 * label under each field. Its validator checks the email and password fields. Each field is given
 * its own error label and the same two resource colours for the normal and error strokes. show
 * starts the screen from any context.
 */
package com.ralvevex.app13550.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    /**
     * Builds a new ValidationHelper and looks up the colours again on each call, since the base
     * class calls this on every button click.
     */
    override fun getValidationHelper(): BaseValidator =
        ValidationHelper()
            .add(EmailValidator(emailEt, emailErrorView = emailErrorView,
                defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))
            .add(PasswordValidator(passwordEt, passwordErrorView = passwordErrorView,
                defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the header from the app_name string once the base class has set the content view.
        appNameView.text = getString(R.string.app_name)
    }

    override fun getLayoutRes() = R.layout.activity_login_one

    override fun getLoginButtonTextColor() = Color.BLACK

    override fun getLoginButtonFilledColor() = Color.WHITE

    companion object {

        fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}
