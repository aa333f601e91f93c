/*
 * Blueberry coupon variant. It supplies its own layout and lets callers build the apply button
 * background from one color. On top of the base verify handling, it tints the code field's
 * background stroke green on success and red on error.
 */
package com.ralvevex.app13550.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_blueberry
    }

    fun setApplyCouponButtonColor(color: Int) {
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
    }

    override fun onCouponVerifySuccess() {
        // The base call runs first, so the status icon and the code flag are set before the stroke
        // is tinted.
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
