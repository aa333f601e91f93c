/*
 * Shared binding for confirmation rows that show title with duration, date, final price and a
 * struck-through undiscounted price. The strike-through is applied once at construction. Then bind
 * runs the base time-range binding and fills the remaining views from the service and the menu's
 * current currency.
 */
package com.ralvevex.app13550.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13550.util.getBookingComfirmServiceDate
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.util.extension.currentCurrency
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : 
        BaseBookingConfirmServiceViewHolder(root, menuController) {
    
    private val oldPrice by view<TextView>(R.id.old_price)
    
    init {
        // The flag is OR-ed into the existing paint flags so other flags stay set, and doing it in
        // init keeps rebinding from repeating it.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        val durationRead = getBookingServiceDuration(root.context, service.duration)
        nameView.text = "${service.title}, $durationRead"
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // The old price text is set on every bind, but its visibility follows isDiscounted.
        oldPrice.visibleIf(service.isDiscounted)
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
    }
}
