/*
 * Shows calendar events in rows whose holders come from the main template. Each tap is turned into
 * a callback carrying the event's id. setEvents replaces the whole internal copy of the list and
 * refreshes every row.
 */
package com.ralvevex.app13550.recycler.adapter.event.calendar

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener)
    : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {
    
    private val events = mutableListOf<Event>()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder {
        // The main template chooses the holder type; viewType is not used.
        return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])
        // A new listener is set on each bind and replaces the one from any earlier bind of this
        // recycled view.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(eventView: View) {
                Timber.d("onCalendarEventItemClick")
                // The position captured at bind time is used to look up the event, and only its id
                // is passed to the listener.
                onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
            }
        })
    }
    
    override fun getItemCount(): Int {
        return events.size
    }
    
    /**
     * The given events are copied into the adapter's own list, so later changes to the caller's
     * list are not seen until setEvents is called again.
     */
    fun setEvents(events: List<Event>) {
        with(this.events) {
            clear()
            addAll(events)
            notifyDataSetChanged()
        }
    }
    
    /**
     * Implemented by the screen hosting the calendar to receive the id of the tapped event.
     */
    interface OnCalendarEventItemClickListener {
        fun onCalendarEventItemClick(eventId: Long)
    }
}
