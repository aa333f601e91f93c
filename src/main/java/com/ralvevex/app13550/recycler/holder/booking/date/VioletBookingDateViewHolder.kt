/*
 * Selectable date cell showing the day of month. It overwrites the base class's short weekday name
 * with the full one.
 */
package com.ralvevex.app13550.recycler.holder.booking.date

import android.view.View

import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dayOfWeekView.text = date.dayOfWeek().asText
        dateView.text = date.dayOfMonth.toString()
    }
}
