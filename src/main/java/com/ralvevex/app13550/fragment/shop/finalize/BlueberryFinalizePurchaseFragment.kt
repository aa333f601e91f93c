/*
 * Blueberry-styled finalize-purchase screen: it overrides the base fragment's styling and progress
 * hooks to give brand-colored buttons, round checkboxes and a circular confirm button, and it
 * supplies its own layout. Button selection switches between a brand-color fill with white text
 * and a bordered background with black text. The progress hooks look up confirmPurchaseButton each
 * time they run, so they need the fragment's view to exist.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.util.stylefactory.roundCheckbox
import com.ralvevex.app13550.view.coupon.BlueberryCouponView
import com.ralvevex.app13550.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved once, on first read, through context!!, so that first read must happen while the
     * fragment is attached; later reads reuse the cached color.
     */
    private val unselectedColor: Int by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }
    override val termsAndPrivacyTextColor: Int by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * Together with unSelectButton this switches a button's look: the brand fill with white text
     * here, and the bordered background with unselectedColor text there.
     */
    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    /**
     * The layout must provide a BlueberryCouponView, because the cast throws for any other coupon
     * view type; both checkboxes take menuController.brandColor.
     */
    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        createAccountCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        // The confirm button is set up here once; the setProgress methods below find it again by
        // id and only change its state.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    /**
     * Calls super first, then styles the toolbar and the layout's statusBar view through
     * menuController; view!! is the root passed in.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(
                menuController,
                toolbar,
                view!!.findViewById<View>(R.id.statusBar))
    }

    override val layoutId = R.layout.fragment_finalize_purchase_blueberry

    companion object {
        /**
         * JvmStatic lets Java callers use newInstance on the class itself, and the cart travels in
         * the arguments bundle from getArgumentsBundle, which Android keeps when it recreates the
         * fragment.
         */
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            return BlueberryFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
        }
    }
}
