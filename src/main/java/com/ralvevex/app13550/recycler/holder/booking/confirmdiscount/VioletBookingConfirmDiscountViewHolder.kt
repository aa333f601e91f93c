/*
 * Binds one discounted booking service row, showing its title and the amount saved in the menu's
 * current currency. The saving is the listed price minus the final price from
 * calculateFinalPrices, both matched by currency id.
 */
package com.ralvevex.app13550.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    protected val nameView by view<TextView>(R.id.name)
    protected val discountView by view<TextView>(R.id.discount)
    
    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.currency
        // first throws if no price has the current currency's id, so both the listed and final
        // price lists need an entry for it.
        val price = bookingService.prices.first {
            it.currencyId == currency.id
        }.value
        val discountPrice = bookingService.calculateFinalPrices().first {
            it.currencyId == currency.id
        }.value
        // With a listed price of 50 and a final price of 40, the text is a minus sign, the native
        // symbol, then 10.
        discountView.text = "- ${currency.symbolNative}${price - discountPrice}"
    }
}
