/*
 * Shared base for payment-provider pickers that keep one selected row. Subclasses only create
 * holders. This class binds each PaymentProvider with a selected flag, and on a click or on
 * selectFirstItem it moves the highlight and passes the provider's type value to
 * onPaymentTypeClickListener.
 */
package com.ralvevex.app13550.recycler.adapter.payment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.purchase.PaymentProvider
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(protected val menuController: MenuController, protected val onPaymentTypeClickListener: (Int) -> Unit) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }

    private val loginTypes = mutableListOf<PaymentProvider>()

    /**
     * Starts at 0, so the first row is drawn as selected before any click, and addAll does not
     * reset it.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = loginTypes.size

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(NO_SELECTED_POSITION)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Notifies both the new and the old position so the old row loses its highlight and the new
     * one gains it; moving from 0 to 2 rebinds rows 2 and 0.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

}
