/*
 * Shows the name and phone form with both buttons painted in the brand colour and reports
 * validation errors inline on each field's TextInputLayout. Typing in any of the three fields
 * clears the errors on all three.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.filledRoundedButtonBg
import com.google.android.material.textfield.TextInputLayout

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryUserDataInputDialog {
            return BlueberryUserDataInputDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val brandColor = menuController.brandColor
        // A single background drawable is built once and assigned to both buttons.
        val background = filledRoundedButtonBg(resources, brandColor)

        arrayOf(doneBtn, updateUserDataBtn).forEach {
            it.background = background
        }

        // Watchers are added after super.onViewCreated has prefilled the fields, so the prefill
        // does not run the error-clearing code.
        arrayOf(userNameEt, userPhoneEt, userSecondNameEt).forEach {
            it.addTextChangedListener(textWatcher)
        }
    }

    override fun showFirstNameInvalidError() {
        // Setting a non-null error on a TextInputLayout also turns its error display on.
        view!!.findViewById<TextInputLayout>(R.id.userNameInputLayout).error =
                getString(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        view!!.findViewById<TextInputLayout>(R.id.userSecondNameInputLayout).error =
                getString(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        view!!.findViewById<TextInputLayout>(R.id.userPhoneInputLayout).error =
                getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    override fun getLayoutId(): Int = R.layout.dialog_blueberry_name_phone_layout

    /**
     * Initialized when the object is constructed, so it is ready before onViewCreated registers
     * it.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Any edit in any one field turns off errors on all three layouts, so earlier messages
        // disappear once the user starts correcting.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            arrayOf<TextInputLayout>(
                    view!!.findViewById(R.id.userSecondNameInputLayout),
                    view!!.findViewById(R.id.userPhoneInputLayout),
                    view!!.findViewById<TextInputLayout>(R.id.userNameInputLayout)
            )
                    .forEach { it.isErrorEnabled = false }
        }
    }
}
