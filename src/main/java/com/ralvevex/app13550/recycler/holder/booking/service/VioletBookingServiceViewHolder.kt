/*
 * Shows a booking service in a layout with separate duration and price text views. It calls the
 * base bind first, then writes both formatted values. The price view gets whatever the formatter
 * returns, even an empty string, with no fallback.
 */
package com.ralvevex.app13550.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {
    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        durationView.text = getFormattedDuration()
        priceView.text = getFormattedPrice()
    }
}
