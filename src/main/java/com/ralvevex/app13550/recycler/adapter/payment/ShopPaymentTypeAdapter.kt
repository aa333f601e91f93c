/*
 * Shop variant of the payment-type picker. BasePaymentTypeAdapter handles binding and selection,
 * while menuController.shopTemplate builds every row holder using a LayoutInflater from the
 * parent's context, ignoring the second argument.
 */
package com.ralvevex.app13550.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController,
                             onPaymentTypeClickListener: (Int) -> Unit) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context), viewGroup, menuController)
    }

}
