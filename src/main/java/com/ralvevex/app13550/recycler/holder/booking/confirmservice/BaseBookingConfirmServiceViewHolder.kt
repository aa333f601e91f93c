/*
 * Base holder for a booking confirmation service row that looks up the name, price, date and time
 * views. Its bind fills only the time range; subclasses call super.bind first and then fill the
 * other views their own way.
 */
package com.ralvevex.app13550.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.util.getBookingConfirmServiceTime
import com.ralvevex.app13550.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    protected val nameView by view<TextView>(R.id.name)
    protected val priceView by view<TextView>(R.id.price)
    protected val dateView by view<TextView>(R.id.date)
    protected val timeView by view<TextView>(R.id.time)
    
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end is the start plus the service duration in minutes, so a 10:00 start with
        // duration 45 gives a 10:00 to 10:45 range.
        val endDate = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate, endDate)
    }
}
