/*
 * Binds a row for a finished event. After the base binding it fills in the description, the
 * formatted start date and the address. It then wires the share and location containers to send
 * the bound event to the adapter's listeners. Both overrides call super first, so the base class
 * sets up its views and handlers before this subclass adds its own.
 */
package com.ralvevex.app13550.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.preventMultipleClick

import timber.log.Timber

open class EventFinishedBlueberryViewHolder(
            itemView: View,
            menuController: MenuController,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val shareContainer: LinearLayout = itemView.findViewById(R.id.container_share)
    private val locationContainer: LinearLayout = itemView.findViewById(R.id.container_location)

    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        // Only the start date is shown here; the end date is not used in this row.
        dateView.setText(getDefaultDate(event.startDate))
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        // Each lambda captures the event passed to this call, so a click reports whichever event
        // initListeners was last called with.
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            shareContainer.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
