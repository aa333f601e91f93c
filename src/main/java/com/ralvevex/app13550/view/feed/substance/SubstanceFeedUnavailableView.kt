/*
 * Substance-styled view for unavailable feed posts. It supplies the layout and gives the login
 * button passed in by the base class a background built from the brand gradient.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_unavailable_substance_layout

    override fun initLoginButton(loginButton: TextView) {
        // The drawable is built from the button's own resources, so it matches the context the
        // button was inflated in.
        val resources = loginButton.resources

        loginButton.background = resources.substanceButtonBg(menuController.brandGradient)
    }
}
