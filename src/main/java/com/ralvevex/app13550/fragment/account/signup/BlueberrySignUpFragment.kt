/*
 * Gives BaseSignUpFragment a Blueberry-styled sign-up screen by supplying its layout and sign-up
 * button. After the base setup it paints the root layout with the menu brand color, and it
 * underlines the "have account" suffix by ORing the underline flag into that view's current paint
 * flags.
 */
package com.ralvevex.app13550.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton by view(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        val view = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // Keeps the view's existing flags and adds underline; the base then ORs this value into
        // the same view's flags.
        suffixPaintFlag = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    @LayoutRes override fun layoutRes(): Int {
        return R.layout.fragment_blueberry_signup
    }

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
            val fragment = BlueberrySignUpFragment()
            // The listener is set on the instance rather than in the arguments; if it is missing,
            // the base skips the completion callback.
            fragment.setOnLoginCompletedListener(onLoginCompletedListener)
            return fragment
        }
    }
}
