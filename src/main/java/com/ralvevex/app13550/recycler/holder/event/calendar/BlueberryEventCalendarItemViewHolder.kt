/*
 * Calendar row that marks one item with a selected shape and tints its default shape with the
 * brand color from MenuController, after the shared name and address are set.
 */
package com.ralvevex.app13550.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.visibleIf

class BlueberryEventCalendarItemViewHolder(
        itemView: View,
        private val menuController: MenuController
) : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // only the first item is shown as selected
        selectedShape.visibleIf(adapterPosition == 0)
        // The tint is applied on every bind whatever the position, so the first row also gets a
        // branded default shape.
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
