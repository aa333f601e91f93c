/*
 * Base holder for a staff row in booking: subclasses call bind with the selection flag, which is
 * passed to visibleIf on the selected_view image.
 */
package com.ralvevex.app13550.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
    }
}
