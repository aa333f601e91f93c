/*
 * Fails with an info toast and focuses the spinner when it sits on the position given as
 * nothingSelectedId.
 */
package com.ralvevex.app13550.util.validation

import android.widget.Spinner

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast

class CountrySpinnerValidator(private val countrySpinner: Spinner, private val nothingSelectedId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        // nothingSelectedId is compared as a position, so if it is 0 and the spinner shows its
        // first row, validation fails.
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        }
        return true
    }
}
