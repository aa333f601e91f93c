/*
 * Shows the name and phone form with gradient-backed buttons and reports each validation error as
 * an error toast instead of inline.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.toast.showErrorToast

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceUserDataInputDialog {
            return SubstanceUserDataInputDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The update button is looked up by the same id as updateUserDataBtn; each iteration
        // builds its own background from the brand gradient.
        arrayOf(view!!.findViewById<Button>(R.id.update_user_data_button), doneBtn).forEach {
            it.background = substanceButtonBg(resources, menuController.brandGradient)
        }


    }

    override fun showFirstNameInvalidError() {
        showError(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        showError(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        showError(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    /**
     * Passes no error id, only the resolved message text.
     */
    private fun showError(messageId: Int) {
        showErrorToast(activity!!, null, getString(messageId))
    }

    override fun getLayoutId(): Int = R.layout.dialog_substance_name_phone_layout
}
