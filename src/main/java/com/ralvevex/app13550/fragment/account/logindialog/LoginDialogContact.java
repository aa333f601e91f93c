/*
 * Declares the contract between the login dialog and its presenter. The presenter issues requests
 * for login types, login, password reset and registration. The view gets a success or error
 * callback for the first three.
 */
package com.ralvevex.app13550.fragment.account.logindialog;

import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13550.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {
        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypeModels);
        /**
         * The error id is a boxed Integer, so it can be null, and it comes with a message.
         */
        void onGetLoginTypesError(Integer errorId, String errorMsg);
        void onLoginSuccess();
        void onLoginError(Integer errorId, String errorMsg);
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestLoginTypes();
        abstract void requestLogin(String mail, String pass);
        abstract void requestForgotPassword(String mail);
        abstract void registerUser(String mail, String pass, String phone);
    }
}
