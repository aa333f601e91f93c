/*
 * Violet time-slot holder: after the base bind sets the time and the overlay, it hides the book
 * label on the selected row and switches the selector image between violet drawables.
 */
package com.ralvevex.app13550.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.util.extension.android.visibleIf

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat): BaseBookingTimeViewHolder(root, timeFormat) {
    /**
     * Public so that code outside the holder can set the dividers; bind never touches them.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)
    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)
        bookLabel.visibleIf(!isSelected)

        // Both branches set an image, so a recycled holder never keeps the previous row's
        // selector.
        val selectorDrawable = if (isSelected) {
            R.drawable.ic_payment_method_selected_violet
        } else {
            R.drawable.ic_payment_method_unselected_violet
        }

        selectorView.setImageResource(selectorDrawable)
    }
}
