/*
 * Placeholder variant on the substance layout, where the start-chat button takes its background
 * from a brand gradient and plain colors reach only the spinner.
 */
package com.ralvevex.app13550.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : BaseChatPlaceholderView(context, attributeSet, defStyle) {

    override val layoutRes: Int
        get() = R.layout.layout_substance_chat_placeholder

    /**
     * setColor(Int) still colors the spinner in the base class, and the button keeps its layout
     * style.
     */
    override fun setButtonColor(color: Int) {
        // No implementation
    }

    override fun setButtonColor(gradient: BrandGradient) {
        // Replaces the button background with one built from the gradient on every call.
        button.background = substanceButtonBg(resources, gradient)
    }
}
