/*
 * Decides whether to ask for name and phone before running a request. If an account exists but
 * lacks a first name or phone, the popup from the main template is shown and the request is not
 * made here. Otherwise, including when there is no account, the callback runs at once.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.acountmodel.Account

object UserDataPopupHelper {

    fun showEnterUserDataPopupIfNecessary(feedMessage: String,
                                          menuController: MenuController,
                                          fragmentManager: FragmentManager,
                                          makeRequestCallback: MakeRequestCallback) {
        if (menuController.accountManager.isAccountExist()) {
            // The !! relies on isAccountExist returning true only when restoreAccount yields an
            // account.
            val account: Account = menuController.accountManager.restoreAccount()!!

            // The last name is not checked, so an account without one still goes straight to the
            // request.
            if (account.firstName.isNullOrEmpty() || account.phoneNumber.isNullOrEmpty()) {
                menuController.mainTemplate.createUserNamePhonePopup()
                        .show(fragmentManager, BaseUserDataInputDialog.TAG)
            } else {
                makeRequestCallback.makeRequest(feedMessage)
            }
        } else makeRequestCallback.makeRequest(feedMessage)
    }
}
