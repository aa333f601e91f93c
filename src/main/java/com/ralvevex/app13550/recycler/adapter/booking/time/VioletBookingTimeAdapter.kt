/*
 * Provides the violet-styled rows for the selectable booking-time list and adds one thing to the
 * shared binding: rows at either end of the list hide the divider that faces outward.
 */
package com.ralvevex.app13550.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13550.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(menuController: MenuController,
                               onBookingTimeClickListener: (CalendarItem, index: Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false)
        val timeFormat = menuController.appConfigStorage.timeFormat
        return VioletBookingTimeViewHolder(view, timeFormat)
    }
    
    /**
     * The shared bind runs first, then the dividers are set. With three items, row 0 hides its top
     * divider, row 2 hides its bottom one and row 1 shows both; a single item hides both.
     */
    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is VioletBookingTimeViewHolder) {
            holder.dividerTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            holder.dividerBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
