/*
 * Blueberry variant of the booking-service list that inflates each row from the blueberry service
 * layout. Besides the row-click lambda handed to the base, it takes callbacks for
 * additional-service taps and for the next button. It passes these two callbacks and the menu
 * controller into every holder it creates. The base adapter never sees them.
 */
package com.ralvevex.app13550.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(private val menuController: MenuController,
                                     onBookingServiceItemClickListener: (bookingService: BookingService, position: Int) -> Unit,
                                     private val onAdditionalServiceItemClickListener: (position: Int, isActive: Boolean) -> Unit,
                                     private val onBookingServiceNextButtonClickListener: (bookingService: BookingService) -> Unit) :
        BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        return BlueberryBookingServiceViewHolder(itemView, menuController, onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }
}
