/*
 * Forwards a password change to the menu controller's account repository and passes the outcome
 * back to the view.
 */
package com.ralvevex.app13550.fragment.changepassword

import com.ralvevex.app13550.activity.menu.MenuController

class ChangePasswordPresenter(
    private val view: ChangePasswordContract.View,
    menuController: MenuController
) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The first lambda handles success; the second passes the optional error id and message
        // through unchanged.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
            {
                view.onPasswordChanged()
            },
            { errorId, errorMsg ->
                view.onRequestError(errorId, errorMsg)
            }
        )
    }
}
