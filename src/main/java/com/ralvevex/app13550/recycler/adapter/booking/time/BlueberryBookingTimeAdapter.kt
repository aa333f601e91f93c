/*
 * Shows a plain list of times, with no selection and no click handling. Each row is inflated from
 * the blueberry layout and formats its time with the format given to the constructor.
 */
package com.ralvevex.app13550.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {
    
    private val times: MutableList<LocalTime> = mutableListOf()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }
    
    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }
    
    override fun getItemCount(): Int = times.size
    
    /**
     * Replaces the whole list and redraws every row, so an empty list clears the display; the
     * caller's list is copied into the adapter's own list, not kept.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
