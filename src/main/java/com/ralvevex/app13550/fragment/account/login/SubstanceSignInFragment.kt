/*
 * A sign-in screen in the brand's style, built on BaseSignInFragment, which supplies its own
 * layout and colors the suffix with the brand color. After the base view setup runs, onViewCreated
 * paints the form and the login button with the menu controller's brand gradient. The back icon
 * calls loginNavigationController.goSignIn(), and the login button hands off to
 * onMainButtonClicked. newInstance creates the fragment and attaches the completion listener.
 */
package com.ralvevex.app13550.fragment.account.login

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import com.ralvevex.app13550.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    /**
     * Always null here, because this layout's login control is a plain Button wired up in
     * onViewCreated.
     */
    override val loginBtn: CircularProgressButton?
        get() = null

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override val layoutRes: Int = R.layout.fragment_login_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Set gradient background to form
        requireView().findViewById<SubstanceGradientFrame>(R.id.gradientRootView)
            .setGradient(menuController.brandGradient)
        // Initialize back button click listener
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { loginNavigationController.goSignIn() }
        // Initialize log in button style and click listener
        requireView().findViewById<Button>(R.id.login_btn)?.background =
            substanceButtonBg(resources, menuController.brandGradient)
        // The safe calls skip styling and the click handler if the layout has no login_btn.
        requireView().findViewById<Button>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            return SubstanceSignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }
}
