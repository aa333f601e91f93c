/*
 * Keeps a list of events and shows it in a RecyclerView, while subclasses choose the row layouts
 * and holders. Each subclass gives its holders the menu controller and the listeners held here.
 * Callers replace the list with setEvents or append to it with addEvents, and both redraw every
 * row. updateEvent flips one event's subscription flags and redraws only that row. A tap on a row
 * goes to the item click listener.
 */
package com.ralvevex.app13550.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(
    protected val menuController: MenuController,
    protected val onEventItemClickListener: OnEventItemClickListener,
    protected val onEventShareItemClickListener: OnEventShareItemClickListener,
    protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
    protected val onEventLocationClickListener: OnEventLocationClickListener
) : RecyclerView.Adapter<BaseEventViewHolder>() {

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }

    /**
     * This is the only backing list: counting, binding and the subclasses' view-type checks all
     * read it. Change it only through the methods below so that the matching notify call runs.
     */
    protected val events: MutableList<Event> = mutableListOf()

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }

    /**
     * The holder draws the event, and the whole row reports that same event when tapped.
     */
    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount() = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    // Toggles the subscription state of the event with the given id.
    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException when no event has the id, so the id must already be
        // in the list. If two events share an id, only the first is changed.
        val event = events.first { it.id == eventId }
        val position = events.indexOf(event)
        // The event is replaced by a copy rather than changed in place. For example, canSubscribe
        // true and isSubscribed false become false and true.
        events[position] = event.copy(
            canSubscribe = !event.canSubscribe,
            isSubscribed = !event.isSubscribed
        )
        notifyItemChanged(position)
    }

}
