/*
 * Date strip using the substance row layout, whose taps are reported to the caller as row
 * positions. Binding and the selected flag come from the base adapter, and then a click listener
 * is attached.
 */
package com.ralvevex.app13550.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13550.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_substance, parent, false)
        return SubstanceBookingDateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The tap alone does not move the highlight; only a call to selectItem does.
        holder.itemView.setOnClickListener {
            onBookingDateClickListener.invoke(position)
        }
    }
}
