/*
 * Links presenter and view: the view passes the entered fields to attemptSetInfo, and the
 * presenter answers through onChangeContactInfoSuccess or showErrorToast.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import com.ralvevex.app13550.base.fragment.BasePresenter

interface UserNamePhoneContract {

    abstract class Presenter: BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?,
                                    secondName: String?,
                                    phoneNumber: String?)
    }

    interface View {
        fun onChangeContactInfoSuccess()

        /**
         * Either argument may be null; the dialog passes both to its toast helper.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }
}
