/*
 * Date strip using the violet row layout, where binding and the selected flag come from the base
 * adapter. Each tap reports the row's position to the callback given to the constructor.
 */
package com.ralvevex.app13550.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13550.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val dateView = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(dateView)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The listener is replaced on every bind, so a recycled row reports the position of its
        // latest bind.
        holder.itemView.setOnClickListener {
            onBookingDateClickListener.invoke(position)
        }
    }
}
