/*
 * Keeps one list of calendar items for a booking-time list and remembers one highlighted row,
 * while subclasses only create the view holders. A tap reports the item and its index through the
 * callback and changes nothing else, so the caller must call selectItem or unSelectAll to move the
 * highlight.
 */
package com.ralvevex.app13550.recycler.adapter.booking.time

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
        protected val menuController: MenuController,
        private val onBookingTimeClickListener: (CalendarItem, index: Int) -> Unit
) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {
    
    companion object {
        /**
         * No adapter position equals -1, so while this is set every row binds as not selected.
         */
        private const val NO_SELECTED_POSITION: Int = -1
    }
    
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private val items: MutableList<CalendarItem> = mutableListOf()
    
    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
    
    /**
     * Both the new row and the old row are redrawn so the old one loses its highlight; the rebind
     * runs later, so it reads the position stored here.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
    
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
