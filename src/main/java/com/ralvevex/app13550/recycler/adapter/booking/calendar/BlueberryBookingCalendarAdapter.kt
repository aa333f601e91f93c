/*
 * Shows booking calendar items in the blueberry layout, keeps one highlighted position and reports
 * clicks on free items to the listener. Selection is driven from outside: the listener gets the
 * item and its position, and the caller then calls selectItem or unSelectAll, which redraw the
 * affected rows. setCalendarItems replaces the items and addCalendarItems appends to them.
 */
package com.ralvevex.app13550.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(
        private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener) :
        RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    companion object {
        /**
         * Marks that nothing is selected; no adapter position equals -1, so no row binds as
         * selected.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items = mutableListOf<CalendarItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        // Selection is compared by index only, so after setCalendarItems the same index stays
        // highlighted until unSelectAll is called.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Only free slots can be picked
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(
                        items[position], position)
            }
        }
    }

    override fun getItemCount() = items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Redraws the new row and the previous one so the highlight moves. For example, selecting 5
     * while 2 was selected redraws rows 5 and 2 and then stores 5; with nothing selected, the old
     * position passed is -1.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws only the previously selected row, then clears the stored position so later binds
     * highlight nothing.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    interface OnBookingCalendarItemClickListener {
        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

}
