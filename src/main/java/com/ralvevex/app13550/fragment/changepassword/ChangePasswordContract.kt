/*
 * Declares the view/presenter pair for changing a password: the presenter takes both passwords,
 * and the view is told of success or of an error.
 */
package com.ralvevex.app13550.fragment.changepassword

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View : OnDrawerOptionEnabled {

        fun onPasswordChanged()

        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}
