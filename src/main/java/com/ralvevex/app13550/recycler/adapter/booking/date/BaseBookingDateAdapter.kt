/*
 * Shared base for booking date strips that stores the dates and tracks one highlighted position.
 * Subclasses choose only the row layout and holder. Each bind tells the holder whether its row is
 * the selected one.
 */
package com.ralvevex.app13550.recycler.adapter.booking.date

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter: RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }

    protected val dates = mutableListOf<LocalDateTime>()

    /**
     * Starts at the first row, and neither setDates nor addDates resets it.
     */
    private var lastSelectedPosition = FIRST_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int = dates.size

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Only the day of year is compared, so the first date with the same day number in any year
     * matches; -1 means there is no match.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        dates
                .withIndex()
                .forEach { item ->
                    if (item.value.dayOfYear == date.dayOfYear) {
                        return item.index
                    }
                }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    fun selectItem(position: Int) {
        // Both the new and the old rows are redrawn, so one gains the highlight and the other
        // loses it.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
