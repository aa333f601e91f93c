/*
 * Treats spinner position 0 as nothing chosen. In that case it shows an error toast with the given
 * string resource, focuses the spinner and fails; any other position passes.
 */
package com.ralvevex.app13550.util.validation

import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13550.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner,
                                      private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        return if (spinner.selectedItemPosition == 0) {
            val context = spinner.context
            showErrorToast(context, errorMsgId)
            spinner.requestFocus()
            false
        } else {
            true
        }
    }

}
