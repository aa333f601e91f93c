/*
 * Sign-up contract: the presenter registers a user from first name, phone and email; the view
 * hears success, or an error code and response.
 */
package com.ralvevex.app13550.fragment.account.signup;

import com.ralvevex.app13550.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {
        void onRegisterSuccess();
        void onRegisterError(Integer code, String response);
    }

    abstract class Presenter extends BasePresenter {
        abstract void registerUser(String firstName, String phone, String email);
    }
    
}
