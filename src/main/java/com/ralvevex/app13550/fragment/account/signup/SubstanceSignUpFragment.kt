/*
 * Shows a sign-up screen in the substance style. It supplies its own layout and uses the brand
 * colour for the suffix. After the base class builds the view, it paints the brand gradient on the
 * root frame and the sign-up button, and hides the back arrow. Taps on the button go to the base
 * class's main action.
 */
package com.ralvevex.app13550.fragment.account.signup

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.util.extension.android.invisible
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import com.ralvevex.app13550.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            // The listener is set on the new instance before it is returned, so callers get a
            // ready fragment from one call.
            return SubstanceSignUpFragment().apply {
                setOnLoginCompletedListener(listener)
            }
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_signup

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    /**
     * There is no progress button here, so the plain signUpBtn is wired up in onViewCreated
     * instead.
     */
    override val signUpButton: CircularProgressButton? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
                .setGradient(menuController.brandGradient)
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).invisible()

        requireView().findViewById<Button?>(R.id.signUpBtn)
                ?.background = substanceButtonBg(resources, menuController.brandGradient)
        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }
}
