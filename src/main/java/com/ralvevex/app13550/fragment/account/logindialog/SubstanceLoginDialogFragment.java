/*
 * Login dialog variant that uses plain Buttons instead of circular progress buttons, so all three
 * progress-button getters return null. initSignInButton finds the login, sign-up and
 * forgot-password buttons in this variant's layout. It wires them to the base class's click
 * handlers and gives each a background built from the brand gradient.
 */
package com.ralvevex.app13550.fragment.account.logindialog;

import android.view.View;
import android.widget.Button;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13550.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    void initSignInButton(android.view.View view) {
        Button loginButton = view.findViewById(R.id.login_button);
        Button signUpButton = view.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = view.findViewById(R.id.forgot_password_button);
        // Login and sign-up are made visible explicitly; the forgot-password button keeps whatever
        // visibility the layout gives it.
        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);

        signUpButton.setOnClickListener(v -> onSignUpButtonClicked());
        loginButton.setOnClickListener(v -> onLoginButtonClicked());
        forgotPasswordButton.setOnClickListener(v -> onForgotPasswordClicked());
    }

    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            // The factory is called once per button, so each button gets its own result built from
            // the same brand gradient.
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(), mBaseContract.getBrandGradient()));
        }
    }
}
