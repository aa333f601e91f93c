/*
 * A shopping dialog variant for the substance layout. Both buttons get backgrounds built from the
 * host's brand gradient: substanceButtonBg for the continue button and substanceButtonStrokeBg for
 * the cart button. The cart button's text is then set to the substance primary text colour.
 */
package com.ralvevex.app13550.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        continueShoppingBtn.setBackground(continueShoppingBtn.resources.substanceButtonBg(
                menuController.brandGradient))
        goToCartBtn.setBackground(goToCartBtn.resources.substanceButtonStrokeBg(
                menuController.brandGradient))
        goToCartBtn.setTextColor(ContextCompat
                .getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }

    companion object {

        @JvmStatic
        fun newInstance() = SubstanceShoppingDialogFragment()
    }
}
