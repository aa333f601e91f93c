/*
 * Applies the Substance theme to the shared purchase-finalization screen by overriding the base
 * fragment's hooks. Buttons, the coupon button and checkboxes take their tints from the menu
 * controller's brand gradient and brand color. A view flipper switches between confirm and
 * progress states. The Substance toolbar is wired up after view creation.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13550.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13550.view.coupon.SubstanceCouponView
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * This is read lazily on first use, so menuController must be ready before any button is
     * styled.
     */
    private val brandGradientColor by lazy { menuController.brandGradient }

    override val termsAndPrivacyTextColor: Int by lazy { brandColor }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * The filled gradient with white text marks the selected state, and unSelectButton restores
     * the stroked outline with black text, so the two stay paired.
     */
    override fun selectButton(button: Button) {
        button.apply {
            background = resources.substanceButtonBg(brandGradientColor)
            setTextColor(Color.WHITE)
        }
    }

    override fun unSelectButton(button: Button) {
        button.apply {
            background = resources.substanceButtonStrokeBg(brandGradientColor)
            setTextColor(Color.BLACK)
        }
    }

    override fun initButtonsBackground() {
        logInBtn.background = resources.substanceButtonStrokeBg(brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws if this runs while the fragment is detached.
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        confirmPurchaseBtn.background = resources.substanceButtonBg(brandGradientColor)
    }

    override fun setProgressStart() {
        // This flips forward one child, and the error and success handlers flip back. With two
        // children, start moves from 0 to 1 and either outcome returns to 0. ViewAnimator wraps at
        // the ends, so an unmatched showPrevious lands on the last child.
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
        // Inside onViewCreated, view is the same non-null view passed in as root.
        val substanceToolbar = view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val layoutId: Int
        get() = R.layout.fragment_finalize_purchase_substance

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            return SubstanceFinalizePurchaseFragment().apply {
                // The cart is kept in the arguments bundle so it survives fragment recreation.
                arguments = getArgumentsBundle(cart)
            }
        }
    }
}
