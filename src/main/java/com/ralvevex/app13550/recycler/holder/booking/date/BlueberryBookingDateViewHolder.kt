/*
 * Date cell that shows the day of month and colors both of its texts. The cell at adapter position
 * 0, or the selected one, gets the MenuController's brand color; every other cell gets the
 * blue-grey text color.
 */
package com.ralvevex.app13550.recycler.holder.booking.date

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.dayOfMonth.toString()

        if (adapterPosition == 0 || isSelected)
            colorifyViews(menuController.brandColor)
        else
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

    /**
     * Both the weekday text and the date text always receive the same color.
     */
    private fun colorifyViews(color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }
}
