/*
 * Blueberry color variant of the staff list with a leading "any staff" row. Overriding the view
 * type is enough, since the base class inflates whichever layout id it returns.
 */
package com.ralvevex.app13550.recycler.adapter.booking.staff

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

class BlueberryBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_blueberry else R.layout.item_booking_staff_blueberry
    }
}
