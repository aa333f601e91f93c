/*
 * Declares how the personal-info dialog and its presenter talk: the view reports which fields it
 * shows and displays validation errors, and the presenter receives the entered values through
 * attemptSetInfo.
 */
package com.ralvevex.app13550.fragment.account.personalinfosetter;

import com.ralvevex.app13550.base.fragment.BasePresenter;

public interface PersonalInfoSetterContract {
    interface View {
        void closeDialog();

        void showFirstNameInvalid();
        void showLastNameInvalid();
        void showPhoneInvalid();
        void showEmailInvalid();

        /**
         * Lets the presenter check that all contact blocks accept input before acting.
         */
        boolean isContactInfoEnabled();

        boolean isUserNameVisible();
        boolean isPhoneVisible();
        boolean isEmailVisible();

        void onChangeContactInfoSuccess();

        void showErrorMessage(Integer code, String response);
    }

    abstract class Presenter extends BasePresenter {
        abstract void attemptSetInfo(String firstName, String lastName, String phone, String email);
    }
}
