/*
 * Blueberry look for a payment-method row: selection is shown by recolouring the button's
 * background stroke and by adding or removing a trailing icon.
 */
package com.ralvevex.app13550.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        with(paymentTypeBtn) {
            colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
            // The icon goes in the right slot, and the zeros leave the other three sides without a
            // drawable.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
        }
    }

    override fun unSelectItem() {
        with(paymentTypeBtn) {
            colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_text_item_selected))
            // All zeros remove the icon that was added on selection.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
