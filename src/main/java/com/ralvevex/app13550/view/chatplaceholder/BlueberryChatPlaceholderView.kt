/*
 * Placeholder variant on the blueberry layout. A plain color fills the rounded start-chat button
 * and tints the icon, while a gradient leaves the button as the layout styles it.
 */
package com.ralvevex.app13550.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : BaseChatPlaceholderView(context, attributeSet, defStyle) {

    override val layoutRes: Int
        get() = R.layout.layout_blueberry_chat_placeholder

    override fun setButtonColor(color: Int) {
        // Builds a new rounded background from the color on every call.
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

    /**
     * Gradient calls still recolor the spinner through the base class.
     */
    override fun setButtonColor(gradient: BrandGradient) {
        // No implementation
    }
}
