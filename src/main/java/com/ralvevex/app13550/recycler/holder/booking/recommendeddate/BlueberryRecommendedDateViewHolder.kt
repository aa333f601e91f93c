/*
 * Holder for a recommended booking date. bind passes isSelected to visibleIf on the marker and
 * writes the date through getDefaultDayMonth. It then tints the marker's background shape with the
 * brand color and picks the text color.
 */
package com.ralvevex.app13550.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.util.getDefaultDayMonth
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class BlueberryRecommendedDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.visibleIf(isSelected)

        date.text = getDefaultDayMonth(recommendedDate.date)

        // The tint is applied on every bind, whether or not the marker is shown, so a reused
        // holder carries the current brand color.
        selectedView.colorizeBackgroundShape(menuController.brandColor)

        // White text for the selected cell, blue-grey otherwise. Both branches set a color, so a
        // recycled holder never keeps the previous cell's color.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        }
        else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
