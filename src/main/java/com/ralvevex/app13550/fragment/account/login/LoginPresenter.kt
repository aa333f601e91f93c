/*
 * Drives sign-in as a chain of repository calls. Login stores the returned tokens, then fetches
 * the account, marks the user as logged in, registers the device for push, and tells the view. Any
 * failure in the login or account step goes to onLoginError. Login types are fetched on their own
 * and handed straight to the view.
 */
package com.ralvevex.app13550.fragment.account.login

import android.content.Context
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13550.util.getDeviceId
import timber.log.Timber

class LoginPresenter(
        private val view: LoginContract.View,
        private val context: Context,
        baseContract: BaseContract
): LoginContract.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager
    private val appConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, {
            // The tokens are stored before saveAccount starts the account fetch.
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    /**
     * Session setup comes first, then push registration. onLoginSuccess is called once
     * registerFcmDevice returns.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // If no token is stored, this falls back to an empty string.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val model = RegisterGcmDeviceModel(token, deviceId)
        // Both callbacks are empty, so the result of registration never changes the outcome of the
        // login.
        appConfigRepository.registerFcmDevice(model, coroutineContext, { }, { _, _ -> })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, this::onAccountSaved, view::onLoginError)
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

}
