/*
 * Styles the forgot-password screen with the brand gradient, hides the back image, and sends the
 * request when the button is clicked. The hardware back key returns to the login screen instead.
 */
package com.ralvevex.app13550.fragment.account.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.invisible
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance() = SubstanceForgotPasswordFragment()
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root view has to be focusable and focused, or its key listener would not receive the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Back is consumed on both down and up, so default back handling never runs and goLogin
        // fires once, on release. Other keys return false and pass on.
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                true
            } else {
                false
            }
        }

        val rootLayout = requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot)
        rootLayout.setGradient(menuController.brandGradient)

        val backImgView = requireView().findViewById<AppCompatImageView>(R.id.ivBack)
        backImgView.invisible()

        val forgotPasswordBtn = requireView().findViewById<Button>(R.id.forgotPasswordBtn)
        // The button background is built from the same brand gradient as the root frame, so the
        // two match.
        forgotPasswordBtn.background = substanceButtonBg(forgotPasswordBtn.resources, menuController.brandGradient)
        forgotPasswordBtn.setOnClickListener { makeRequest() }
    }

    override fun initBackToSignInSuffix() {
        // Overrides the base hook so the back-to-sign-in suffix takes brandColor.
        suffixColor = brandColor
    }

}
