/*
 * Links the web social login view with its presenter. The presenter fetches the account or logs in
 * with a provider's access token. The view receives the account, an error or the token pair.
 */
package com.ralvevex.app13550.fragment.account.websociallogin

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.account.acountmodel.Account

interface WebSocialLoginContract {

    interface View {
        fun onLoginSuccess(account: Account)
        fun onLoginError(errorId: Int?, errorMsg: String?)
        fun onTokensReceived(accessToken: String, refreshToken: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getAccount()
        abstract fun externalLogin(accessToken: String, loginProvider: String)
    }

}
