/*
 * Base for the coupon entry views. The constructor inflates the layout a subclass names through
 * getCouponLayout into this vertical LinearLayout, finds the toggle link, the code container, the
 * code field and the apply button, and underlines the link text. Tapping the link animates the
 * container open or closed, and tapping apply hands the trimmed code to the registered listener.
 * The caller reports the outcome through onCouponVerifySuccess or onCouponVerifyError. These set
 * the field's status icon and the flag that getCouponCode checks, so a code is returned only after
 * a successful verification.
 */
package com.ralvevex.app13550.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13550.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One listener serves both the link and the apply button and picks the action by view id.
     */
    private val mOnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.enter_coupon ->
                showPromoCodeView()
            R.id.confirm_button -> {
                mOnButtonsClickListener?.apply {
                    // Leading and trailing characters up to space are stripped, so "  ABC \n"
                    // becomes "ABC". A missing field gives "", and with no listener set the click
                    // does nothing.
                    onApplyButtonClicked(mPromoCodeView?.getText()?.toString()?.trim { it <= ' ' } ?: "")
                }
            }
        }
    }

    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null
    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null

    private var mOnButtonsClickListener: OnButtonsClickListener? = null

    /**
     * Set only by the two verify callbacks; getCouponCode reads it.
     */
    private var isProperCouponUsed = false

    init {
        orientation = VERTICAL
        // This runs during base construction, before subclass property initializers, so a
        // getCouponLayout override must return a constant and not read subclass fields.
        View.inflate(context, getCouponLayout(), this)

        mUseCouponView = findViewById<TextView>(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)

        setOnClickListener()

        val content = SpannableString(mUseCouponView?.getText())
        // The span covers the whole text, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        mUseCouponView?.text = content
    }

    fun getCouponCode(): String {
        // Returns "" unless the most recent verification reported success, even if the field holds
        // text.
        return if (isProperCouponUsed) mPromoCodeView?.getText()?.toString()?.trim { it <= ' ' } ?: "" else ""
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // Any visibility other than VISIBLE, such as GONE from a previous hide, counts as closed
        // and opens the container.
        if (mContainerCoupon?.visibility == VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        mContainerCoupon?.apply {
            animate()
                    ?.scaleX(0.0f)
                    ?.scaleY(0.0f)
                    ?.withEndAction {
                        // The container becomes GONE only after the shrink finishes, so the
                        // animation stays visible and the layout collapses afterwards.
                        mContainerCoupon!!.visibility = GONE
                    }
                    ?.start()
        }
    }

    private fun showCoupon() {
        // Visibility has to be restored before animating, because a hidden container is GONE with
        // a scale of 0; it then grows back to full scale in view.
        mContainerCoupon?.visibility = VISIBLE
        mContainerCoupon?.animate()
                ?.scaleX(1.0f)
                ?.scaleY(1.0f)
                ?.start()
    }

    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }

    @LayoutRes
    internal abstract fun getCouponLayout(): Int

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }
}
