/*
 * Base holder for booking time slots: bind shows the CalendarItem's time, formatted with the given
 * TimeFormat, and passes the selection flag to visibleIf on the selectedOverlay view.
 */
package com.ralvevex.app13550.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.util.extension.android.visibleIf

abstract class BaseBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) :
        RecyclerView.ViewHolder(root) {
    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only the first entry of times is shown. An empty list makes first() throw
        // NoSuchElementException.
        timeView.text = timeFormat.format(baseCalendarItem.times.first())
        selectedOverlayView.visibleIf(isSelected)
    }
}
