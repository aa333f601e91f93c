/*
 * Violet coupon variant that only supplies its layout; toggling, apply and verification all come
 * unchanged from BaseCouponView.
 */
package com.ralvevex.app13550.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R

class VioletCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_violet
    }
    
}
