/*
 * Bridges the view to myAccountRepository. getAccount fetches the account and reports to
 * onLoginSuccess or onLoginError, while externalLogin trades a provider token for the app's access
 * and refresh tokens. All calls run in the presenter's coroutineContext.
 */
package com.ralvevex.app13550.fragment.account.websociallogin

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.network.AccessTokenResponseModel

class WebSocialLoginPresenter(
    val view: WebSocialLoginContract.View,
    private val baseContract: BaseContract
) : WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(
                coroutineContext, view::onLoginSuccess, view::onLoginError
        )
    }

    /**
     * Success goes to onTokensReceived, which in turn calls getAccount, so the two repository
     * calls run one after the other.
     */
    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(
                accessToken, loginProvider, coroutineContext,
                { accessTokenResponseModel: AccessTokenResponseModel ->
                    view.onTokensReceived(
                            accessTokenResponseModel.accessToken,
                            accessTokenResponseModel.refreshToken
                    )
                },
                view::onLoginError
        )
    }
}
