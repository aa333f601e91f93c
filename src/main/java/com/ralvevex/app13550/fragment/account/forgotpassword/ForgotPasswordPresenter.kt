/*
 * Forwards a forgot-password request for the given email, tagged with the menu controller's app
 * id, to the account repository, which reports back through the view's success or error callback.
 */
package com.ralvevex.app13550.fragment.account.forgotpassword

import com.ralvevex.app13550.activity.menu.MenuController
import timber.log.Timber

class ForgotPasswordPresenter(
    private val view: ForgotPasswordContract.View,
    menuController: MenuController
) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        myAccountRepository.forgotPassword(appId, email,
                coroutineContext,
                view::onForgotRequestSuccess,
                view::onForgotRequestError)
    }
}
