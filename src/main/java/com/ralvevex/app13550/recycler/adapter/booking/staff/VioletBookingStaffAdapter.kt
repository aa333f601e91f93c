/*
 * Violet color variant of the staff list with a leading "any staff" row. It returns the same
 * layout ids that the base class already returns.
 */
package com.ralvevex.app13550.recycler.adapter.booking.staff

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController,
                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_violet else R.layout.item_booking_staff_violet
    }
}
