/*
 * A forgot-password screen built on the shared base that paints the root with the brand colour,
 * styles a circular progress button and sends the request only when the email passes validation.
 * The button enters progress when the request starts and switches to success or error before the
 * base class queues its toast. The hardware back key and the on-screen back arrow lead to
 * different navigation targets.
 */
package com.ralvevex.app13550.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.cpb.CircularProgressButton

import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance(): BlueberryForgotPasswordFragment {
            return BlueberryForgotPasswordFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        // The view has to be focusable and focused to receive key events; without this the back
        // key would never reach the listener below.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                return@setOnKeyListener true
            }
            false
        }

        // The on-screen back arrow goes to goSignIn, whereas the back key goes to goLogin.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }

        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // An invalid email leaves the button idle and sends no request.
        if (validationHelper.isValid()) {
            requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button state is set first, and then the base class defers the toast and the
        // navigation.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // Adds an underline to the suffix's current flags; the base class then ORs this value back
        // onto the same view.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password
}
