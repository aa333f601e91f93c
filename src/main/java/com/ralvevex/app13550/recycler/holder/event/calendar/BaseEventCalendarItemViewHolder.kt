/*
 * Shared base for event calendar rows: bind writes the event name and its location's address, and
 * subclasses call super.bind and then add their own decoration.
 */
package com.ralvevex.app13550.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}
