/*
 * Applies the violet theme to the purchase-finalization screen. Fixed violet-green and grey
 * resource colors drive button selection, the checkboxes and the terms text, while the login and
 * confirm buttons use brandColor. Progress uses the same view-flipper cycle as the other themes.
 * After view creation it sets up the violet toolbar and status bar, and it adds a divider to the
 * payment-type list after the base setup.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13550.util.stylefactory.rectangleCheckbox

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * These colors resolve through context!! on first access, which must happen while the fragment
     * is attached, and are then cached for the fragment's life.
     */
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.battleship_grey_text) }

    override val termsAndPrivacyTextColor: Int by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // In the selected state the first two colors are green and the last is white.
        // unSelectButton passes white, then grey twice.
        colorizeButtonComponentsBg(button, selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        colorizeButtonComponentsBg(button, Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        // The checkboxes use the fixed green rather than brandColor, matching the selected
        // buttons.
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
    }

    override fun setProgressStart() {
        // This pairs with the showPrevious calls below. With two children, start shows index 1,
        // and error or success returns to index 0.
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initPaymentProviderRecycler() {
        // super runs first, so the base setup completes before the decoration is added. Each call
        // adds one more divider, so this must run only once per view.
        super.initPaymentProviderRecycler()

        val decorator = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(decorator))
    }

    override val layoutId: Int
        get() = R.layout.fragment_finalize_purchase_violet

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            return VioletFinalizePurchaseFragment().apply {
                // ArrayList(cart) makes a shallow copy, so later changes to the caller's list do
                // not reach the arguments.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
        }
    }
}
