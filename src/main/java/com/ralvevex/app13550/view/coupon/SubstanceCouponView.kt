/*
 * Substance coupon variant. It supplies its own layout and builds the apply button background from
 * a BrandGradient instead of a single color. After the base verify handling sets the icon and the
 * code flag, it tints the code field's stroke with the blueberry green or red color.
 */
package com.ralvevex.app13550.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_substance
    }

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        // The gradient and resources are passed to substanceButtonStrokeBg, and its result
        // replaces the button's whole background.
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
