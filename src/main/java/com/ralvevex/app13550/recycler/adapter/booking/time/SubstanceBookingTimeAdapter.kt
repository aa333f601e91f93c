/*
 * Provides the substance-styled rows for the selectable booking-time list; binding, tap callbacks
 * and highlight tracking all come from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app13550.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13550.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(menuController: MenuController,
                                  onBookingTimeClickListener: (CalendarItem, index: Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_substance, parent, false)
        // The format is read from the stored app config each time a holder is created and is
        // passed to that holder.
        val timeFormat = menuController.appConfigStorage.timeFormat
        return SubstanceBookingTimeViewHolder(view, timeFormat)
    }
}
