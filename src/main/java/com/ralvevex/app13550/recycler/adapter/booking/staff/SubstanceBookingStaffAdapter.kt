/*
 * Lists staff without an "any staff" row, so each position maps straight to the staff list. Every
 * row uses the single substance layout and the default holder. Nothing is selected at first, so no
 * row shows as selected until selectItem is called.
 */
package com.ralvevex.app13550.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13550.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position], lastSelectedPosition == position)
        // Tapping passes the staff id and the position; marking the row as selected is left to the
        // caller through selectItem.
        holder.itemView.setOnClickListener { onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position) }
    }

    override fun getItemCount() = bookingStaffs.size
}
