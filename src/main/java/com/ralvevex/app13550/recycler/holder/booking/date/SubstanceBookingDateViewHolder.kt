/*
 * Selectable date cell whose date text comes from getMonthDay, after the base classes set the
 * short weekday and the selection marker.
 */
package com.ralvevex.app13550.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app13550.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = getMonthDay(date)
    }
}
