/*
 * Calendar row that fills a divider line with the brand gradient from MenuController, running top
 * to bottom, after the shared name and address are set.
 */
package com.ralvevex.app13550.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(
        itemView: View,
        private val menuController: MenuController
) : BaseEventCalendarItemViewHolder(itemView) {

    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        // The gradient is read from MenuController on each bind, so rows pick up its current value
        // whenever they are rebound.
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
