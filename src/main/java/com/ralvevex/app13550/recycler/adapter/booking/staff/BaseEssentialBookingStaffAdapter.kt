/*
 * Lists staff behind an extra "any staff" row, so there is one more row than staff.
 * getItemViewType returns a layout resource id, which onCreateViewHolder both inflates and uses to
 * choose the holder class. Subclasses override it to pick a color variant. Selection starts on row
 * 0, the "any staff" row.
 */
package com.ralvevex.app13550.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13550.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13550.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(menuController: MenuController,
                                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        // The view type is itself a layout id, so it is inflated directly; any id not listed below
        // throws.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_booking_staff_blueberry,
            R.layout.item_booking_staff_violet
                -> BookingStaffDefaultViewHolder(view, menuController)
            R.layout.item_booking_staff_any_blueberry,
            R.layout.item_booking_staff_any_violet
                -> BookingStaffAnyViewHolder(view, menuController)
            else
                -> throw IllegalArgumentException("View type is not supported")
        }
    }

    // Position 0 is the "any staff" item, so staff items are shifted by one
    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffId: Int
        if (position > 0) {
            (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
            staffId = ANY_SELECTED_POSITION
        }
        // The listener gets the staff id and the adapter position; with staffs [A, B], tapping row
        // 2 passes B's id and 2. The click does not change lastSelectedPosition, which only
        // selectItem updates.
        holder.itemView.setOnClickListener { onBookingStaffItemClickListener.invoke(staffId, position) }
    }

    override fun getItemCount() = bookingStaffs.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_violet else R.layout.item_booking_staff_violet
    }
}
