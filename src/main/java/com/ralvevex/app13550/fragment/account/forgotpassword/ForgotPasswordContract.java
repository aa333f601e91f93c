/*
 * Pairs forgot password view callbacks with a presenter that sends the request for an email.
 */
package com.ralvevex.app13550.fragment.account.forgotpassword;

import com.ralvevex.app13550.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String message);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * Package-private, so only code in this package can start the request.
         */
        abstract void requestForgotPassword(String email);
    }
}
