/*
 * Checks that a checkbox is ticked. On failure, it shows the error text view with the given string
 * resource and moves focus to the checkbox. On success, it hides that view again.
 */
package com.ralvevex.app13550.util.validation

import android.widget.CheckBox
import android.widget.TextView
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

class NotSelectedCheckboxValidator(private val cb: CheckBox,
                                   private val tvWithErrorMsg: TextView,
                                   private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        return if (!cb.isChecked) {
            tvWithErrorMsg.visible()
            tvWithErrorMsg.text = tvWithErrorMsg.resources.getString(errorMsgId)
            cb.requestFocus()
            false
        } else {
            // Hiding the view on success removes any error left by an earlier failed call.
            tvWithErrorMsg.gone()
            true
        }
    }

}
