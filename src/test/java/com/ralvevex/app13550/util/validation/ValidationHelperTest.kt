/*
 * Checks ValidationHelper and its validators against real Android views built by Robolectric. Each
 * validator is given the views it reads and the place it reports to (the field's own error, a
 * TextInputLayout, or a toast when no layout is given). The helper's isValid runs the validators
 * in the order they were added, and the tests change the field texts between calls to walk through
 * each failure in turn.
 */
package com.ralvevex.app13550.util.validation

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13550.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidationHelperTest {

    /**
     * Material views such as TextInputLayout check their theme when they are built, so every view
     * here comes from a context wrapped in the app theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun emptyFieldIsRefusedWithItsMessageAndFilledOnePasses() {
        val name = AppCompatEditText(context)
        // add returns the helper, which lets the calls chain.
        val helper = ValidationHelper().add(EmptyTextViewValidator(name, R.string.app_name))

        assertFalse(helper.isValid())
        // With no layout given, the message goes on the EditText's own error.
        assertEquals(context.getString(R.string.app_name), name.error.toString())

        name.setText("Ann")
        // The error is cleared by hand here, so the null checked below does not show that a
        // passing check clears it by itself.
        name.error = null
        assertTrue(helper.isValid())
        assertNull(name.error)
    }

    @Test
    fun signUpFieldsAreCheckedInOrderEachWithItsMessage() {
        fun field(text: String) = AppCompatEditText(context).apply { setText(text) }
        // "ann@example" is refused with the EMPTY_FIELD message, though the field is not empty.
        val email = field("ann@example")
        val password = field("12345")
        val confirm = field("123457")
        val emailLayout = TextInputLayout(context)
        val passwordLayout = TextInputLayout(context)
        val form = ValidationHelper().add(EmailValidator(email, emailLayout)).add(PasswordValidator(password, passwordLayout))
                .add(ConfirmPasswordValidator(passwordLayout, password, confirm))

        assertFalse(form.isValid())
        assertEquals(context.getString(R.string.EMPTY_FIELD), emailLayout.error?.toString())
        // The same "12345" fails the password check later on, so this null shows that isValid
        // stops at the first failing validator.
        assertNull(passwordLayout.error)
        email.setText("ann@example.com")
        assertFalse(form.isValid())
        // A passing check removes the error it set on its layout earlier.
        assertNull(emailLayout.error)
        assertEquals(context.getString(R.string.WRONG_PASSWORD_VALIDATION), passwordLayout.error?.toString())
        password.setText("123456")
        assertFalse(form.isValid())
        // The confirm validator reports on the layout it was given, the password one, not on a
        // layout of its own.
        assertEquals(context.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), passwordLayout.error?.toString())
        confirm.setText("123456")
        assertTrue(form.isValid())
        assertNull(passwordLayout.error)

        // Without a layout the message is a toast
        val phone = field(" call me ")
        // A null layout sends the message to a toast, which ShadowToast records.
        assertFalse(CellPhoneValidator(null, phone).isValid())
        assertEquals(context.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), ShadowToast.getTextOfLatestToast())
        // Spaces at both ends and inside, and a leading plus, are all accepted.
        phone.setText(" +1 555 0100 ")
        assertTrue(CellPhoneValidator(null, phone).isValid())
    }
}
