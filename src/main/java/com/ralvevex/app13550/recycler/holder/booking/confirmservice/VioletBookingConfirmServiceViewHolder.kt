/*
 * Confirmation row variant that does not use the old-price view. After the base time range, it
 * sets the plain title and a dot-formatted date. It then joins duration and final price into one
 * text.
 */
package com.ralvevex.app13550.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.util.getDotDate
import com.ralvevex.app13550.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : 
        BaseBookingConfirmServiceViewHolder(root, menuController) {
    
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        val durationRead = getBookingServiceDuration(root.context, service.duration)
        val priceRead = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // If the formatted final price is empty, only the duration shows; otherwise the text is
        // the duration, a slash, then the price.
        priceView.text = if (priceRead.isNotEmpty()) "$durationRead/$priceRead" else durationRead
    }
}
