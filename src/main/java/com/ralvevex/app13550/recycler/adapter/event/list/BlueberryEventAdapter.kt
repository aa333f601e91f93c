/*
 * Shows events in two row layouts, finished and default, and picks one for each position by
 * comparing the event's dates with the current time. getItemViewType returns a layout resource id.
 * onCreateViewHolder inflates that id directly and chooses the holder class from it, so the two
 * methods must stay in step. The finished holder gets no attend listener, and the default holder
 * does. Binding and list updates come from BaseEventAdapter.
 */
package com.ralvevex.app13550.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13550.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
        onEventAttendItemClickListener, onEventLocationClickListener) {

    // An event without an end date counts as finished one day after its start.
    override fun getItemViewType(position: Int): Int {
        // If endDate is null, the elvis operator falls back to startDate plus one day. For
        // example, with a start at 10:00 and no end date, the row still shows as default at 09:00
        // the next day and as finished after 10:00. isBefore is strict, so an end exactly equal to
        // now is not yet finished.
        val isEventFinished = events[position].endDate?.isBefore(LocalDateTime.now()) ?:
                events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())

        // Layout ids also serve as view types, so there is no separate table of constants.
        return if (isEventFinished) {
            R.layout.item_event_finished_blueberry
        } else {
            R.layout.item_event_default_blueberry
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)

        // Any view type other than the finished layout gets the default holder.
        return if (viewType == R.layout.item_event_finished_blueberry) {
            EventFinishedBlueberryViewHolder(
                    view,
                    menuController,
                    onEventShareItemClickListener,
                    onEventLocationClickListener)
        } else {
            EventDefaultBlueberryViewHolder(
                    view,
                    menuController,
                    onEventShareItemClickListener,
                    onEventAttendItemClickListener,
                    onEventLocationClickListener)
        }
    }

}
