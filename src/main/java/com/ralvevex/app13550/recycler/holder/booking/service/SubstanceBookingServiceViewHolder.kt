/*
 * Shows a booking service as a card with one combined price-and-duration text and a stroke view
 * that appears only for the selected item. The base holder's bind runs first, and then this holder
 * fills its own views.
 */
package com.ralvevex.app13550.recycler.holder.booking.service

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {
    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    @SuppressLint("SetTextI18n")
    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // An empty formatted price leaves only the duration. Otherwise the text reads "price,
        // duration".
        timePriceView.text = if (getFormattedPrice().isNotEmpty())
            priceDurationString() else getFormattedDuration()
        // The stroke is set on every bind, so a recycled card drops the previous item's selection.
        stroke.visibleIf(isSelected)
    }

    private fun priceDurationString() = "${getFormattedPrice()}, ${getFormattedDuration()}"
}
