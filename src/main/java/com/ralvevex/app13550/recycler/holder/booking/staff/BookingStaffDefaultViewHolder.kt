/*
 * Holder for one staff member: bind first updates the inherited selection marker, then loads the
 * staff photo or a fixed placeholder, then sets the name.
 */
package com.ralvevex.app13550.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.Staff
import com.ralvevex.app13550.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) :
        BaseBookingStaffViewHolder(root) {
    private val imageView: CircleImageView by view(R.id.image)
    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        // A null or empty image uses placeholder_user_image. Otherwise the non-null URL goes to
        // the downloader with image_placeholder. Either branch replaces the image a recycled
        // holder last showed.
        if (!staff.image.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, staff.image!!,
                    R.drawable.image_placeholder)
        } else {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }

        nameView.text = staff.name
    }
}
