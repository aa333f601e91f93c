/*
 * Shared base for the booking-service lists. It holds the service items, the one selected index
 * and the row-click wiring, and each subclass adds only onCreateViewHolder with its own layout and
 * holder. Binding gives every holder its service and a selected flag, and taps go to the
 * constructor lambda. Selection comes back in through selectItem or unSelectAll, which rebind the
 * rows involved.
 */
package com.ralvevex.app13550.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(private val onBookingServiceItemClickListener:
                                         (bookingService: BookingService, position: Int) -> Unit) :
        RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    private val bookingServices: MutableList<BookingService> = mutableListOf()

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
    /**
     * -1 stands for no highlighted row; unSelectAll returns to this state.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onBookingServiceItemClickListener.invoke(bookingServices[position], position) }
    }

    override fun getItemCount() = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        // The whole list is redrawn because the new items may differ in both count and content.
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Only the previously highlighted row is rebound; after the reset no position matches, so that
     * row binds as unselected.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
