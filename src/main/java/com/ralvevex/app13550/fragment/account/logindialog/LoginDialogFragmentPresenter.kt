/*
 * Presenter for the login dialog that sends each request to myAccountRepository with
 * coroutineContext and a pair of success and error callbacks, then reports the outcome to the
 * view. Registering and logging in follow the same chain: store the token pair, fetch the account,
 * save it back to the server, mark the user as logged in, and call onLoginSuccess. An error at any
 * step in that chain ends it with onLoginError. Fetching login types and the forgot-password
 * request are single calls with their own view callbacks.
 */
package com.ralvevex.app13550.fragment.account.logindialog

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.model.account.acountmodel.Account

import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View,
                                   baseContract: BaseContract) : LoginDialogContact.Presenter() {

    /**
     * Repository, app id and account manager are read once from baseContract at construction and
     * shared by every request below.
     */
    private val myAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(
                coroutineContext,
                { loginTypesModel -> view.onGetLoginTypesSuccess(loginTypesModel)},
                { code, message -> view.onGetLoginTypesError(code, message)})
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(
                appId,
                email,
                password,
                deviceId,
                coroutineContext,
                { tokenResponse ->
                    accountManager.storeToken(tokenResponse.accessToken, tokenResponse.refreshToken)
                    // Same path as requestLogin: the access and refresh tokens are stored before
                    // the account chain begins.
                    saveAccount()
                },
                { code, message -> view.onLoginError(code, message)})
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(
                appId,
                email,
                coroutineContext,
                { view.onForgotRequestSuccess() },
                { code, message -> view.onForgotRequestError(code, message) })
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(
                appId,
                email,
                password,
                coroutineContext,
                { tokenResponse ->
                    accountManager.storeToken(tokenResponse.accessToken, tokenResponse.refreshToken)
                    saveAccount()
                },
                { code, message -> view.onLoginError(code, message)})
    }

    /**
     * Despite the name, this fetches the account from the repository first and only then hands it
     * to requestSaveAccountSettingsToServer.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(
                coroutineContext,
                { account -> requestSaveAccountSettingsToServer(account) },
                { code, message -> view.onLoginError(code, message) })
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(
                account,
                coroutineContext,
                ::onAccountSaved,
                { code, message -> view.onLoginError(code, message) })
    }

    /**
     * Last step of the chain: the session helper logs the user in with the manager and saved
     * account before the view is told.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
