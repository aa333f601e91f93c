/*
 * Time-slot holder that does not extend the base class: it binds a bare LocalTime rather than a
 * CalendarItem and has no selection state, only the formatted text.
 */
package com.ralvevex.app13550.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) :
    RecyclerView.ViewHolder(root) {
    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
