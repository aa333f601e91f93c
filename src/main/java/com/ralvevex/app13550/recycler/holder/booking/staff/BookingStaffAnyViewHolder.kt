/*
 * Holder for the staff row with no Staff data: it colours its image background with the menu brand
 * colour once, at construction, and takes selection from the inherited bind.
 */
package com.ralvevex.app13550.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {
    private val imageView: ImageView by view(R.id.image)

    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
