/*
 * Fills one staff row of a booking: the image is requested through the menu controller's image
 * downloader with a placeholder drawable, while the name and comment are copied straight into
 * their text views.
 */
package com.ralvevex.app13550.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView = root.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName: TextView = root.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment: TextView = root.findViewById<TextView>(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        // The downloader is read from the controller on each bind rather than kept in a field.
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
