/*
 * Lets login screens request moves between the account screens.
 */
package com.ralvevex.app13550.fragment.account;

public interface LoginNavigationController {
    
    void goLogin();

    void goSocialLogin(String authType);

    void goSignIn();

    void goForgetPassword();
}
