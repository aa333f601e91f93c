/*
 * Violet variant of the booking-service list. It relies on the base adapter for the data, the
 * selection and the row clicks. It inflates the violet service layout and builds a holder with the
 * menu controller.
 */
package com.ralvevex.app13550.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (bookingService: BookingService, position: Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        return VioletBookingServiceViewHolder(itemView, menuController)
    }
}
