/*
 * Base for the staff-picker adapters: it holds the staff list and tracks one selected row
 * position, and subclasses handle layouts and binding. setBookingStaffs replaces the list and
 * redraws every row. selectItem redraws both the new row and the previously selected row, so only
 * one row shows as selected.
 */
package com.ralvevex.app13550.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.Staff
import com.ralvevex.app13550.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       protected val onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    protected val bookingStaffs = mutableListOf<Staff>()
    protected abstract var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)

        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)

        lastSelectedPosition = position
    }

    companion object {
        const val FIRST_SELECTED_POSITION = 0
        /**
         * Passed as the staff id when the "any staff" row is tapped.
         */
        const val ANY_SELECTED_POSITION = -1
    }
}
