/*
 * Sign-in screen variant that binds its progress button, paints the root layout with the brand
 * color, and underlines the sign-up suffix. The login flow itself comes from BaseSignInFragment.
 */
package com.ralvevex.app13550.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    /**
     * Resolved through the view delegate from btnSignIn in this fragment's layout.
     */
    override val loginBtn: CircularProgressButton by view(R.id.btnSignIn)

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val fragment = BlueberrySignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        val goToSignUpBtnSuffix = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        // A bitwise or adds the underline bit to the suffix's current paint flags, so flags that
        // are already set stay on.
        suffixPaintFlag = goToSignUpBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override val layoutRes: Int = R.layout.fragment_login_blueberry

}
