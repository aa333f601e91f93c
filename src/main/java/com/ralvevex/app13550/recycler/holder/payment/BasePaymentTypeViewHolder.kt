/*
 * Shared base for payment-method rows: it holds the button, writes the provider name into it, and
 * leaves the selected and unselected looks to subclasses through two abstract hooks.
 */
package com.ralvevex.app13550.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn: Button = itemView.findViewById<Button>(R.id.payment_type_btn)

    abstract fun selectItem()
    abstract fun unSelectItem()

    /**
     * Every bind calls exactly one of the two hooks, so a recycled row never keeps the selection
     * styling of the row it showed before.
     */
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }
}
