/*
 * A variant of the base login dialog that uses the blueberry layout and supplies the three
 * progress buttons from it, making them visible, brand-coloured and wired to the base click
 * handlers.
 */
package com.ralvevex.app13550.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.ColorButtonHelperKt;
import com.ralvevex.app13550.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These fields hide the base class's private buttons of the same names; the base reads them
     * only through the getters below.
     */
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    /**
     * Called by the base onCreateDialog before the getters, so the fields are set by the time
     * getSignInButton and the others are read.
     */
    @Override
    void initSignInButton(View rootView) {
        mLoginButton = rootView.findViewById(R.id.login_button);
        mSignUpButton = rootView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = rootView.findViewById(R.id.forgot_password_button);
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // All three buttons take the brand colour from BaseContract, which onAttach set before
        // this runs.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(),
                mForgotPasswordBtn, mLoginButton, mSignUpButton);
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });
        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
