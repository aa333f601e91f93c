/*
 * Contract for the login screen. The presenter requests a login or the available login types, and
 * the view gets success or error callbacks, with each error carrying an optional id and message.
 */
package com.ralvevex.app13550.fragment.account.login

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.network.LoginTypeModel

interface LoginContract {

    abstract class Presenter: BasePresenter() {
        abstract fun requestLogin(email: String, password: String)
        abstract fun requestLoginTypes()
    }

    interface View {
        fun onLoginSuccess()
        fun onLoginError(errorId: Int?, errorMsg: String?)
        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
        fun onGetLoginTypesError(errorId: Int?, errorMsg: String?)
    }

}
