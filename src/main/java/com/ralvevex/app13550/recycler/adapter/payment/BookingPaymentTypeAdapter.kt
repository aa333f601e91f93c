/*
 * Booking variant of the payment-type picker. Selection and click handling come from
 * BasePaymentTypeAdapter, and every row holder comes from menuController.bookingTemplate, whatever
 * onCreateViewHolder's second argument is.
 */
package com.ralvevex.app13550.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController,
                                onPaymentTypeClickListener: (Int) -> Unit) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }

}
