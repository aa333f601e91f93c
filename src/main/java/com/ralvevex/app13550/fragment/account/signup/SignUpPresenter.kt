/*
 * Runs sign-up as a chain of repository callbacks. Registration stores the returned tokens. The
 * account is then fetched, the user is logged in and the view is told. Last, the device is
 * registered for push messages. A failure in registration or in the account fetch goes to the
 * view's error handler.
 */
package com.ralvevex.app13550.fragment.account.signup

import android.content.Context

import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13550.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(
        val view: SignUpContract.View,
        val context: Context,
        menuController: MenuController
) : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager = menuController.accountManager
    private val appConfigRepository = menuController.appConfigRepository
    private val sharedPreferences = menuController.sharedPreferences

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                {
                    // Tokens are stored before saveAccount runs, so the account request only
                    // starts once they are saved.
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // A failure here reaches the same view error handler as a failed registration, even though
        // the tokens are already stored by then.
        myAccountRepository.getAccount(coroutineContext, { onRegisterSuccess(it) }, view::onRegisterError)
    }

    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        // Push registration runs after the view is told of success, so its outcome never changes
        // what the user sees.
        sendRegistrationToServer()
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing preference and a stored null both become an empty token string.
        val currentFirebaseToken = sharedPreferences.getString("fire_base_token", "") ?: ""
        val requestModel = RegisterGcmDeviceModel(currentFirebaseToken, deviceId)
        // Result of the device registration is ignored
        appConfigRepository.registerFcmDevice(requestModel, coroutineContext, {}, { _, _ -> })
    }
}
