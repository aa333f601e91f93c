/*
 * A shopping dialog variant that uses the blueberry layout and passes the host's brand colour and
 * both buttons to colorizeButtons.
 */
package com.ralvevex.app13550.fragment.shop.shoppingdialog

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {

        @JvmStatic
        fun newInstance() = BlueberryShoppingDialogFragment()
    }
}
