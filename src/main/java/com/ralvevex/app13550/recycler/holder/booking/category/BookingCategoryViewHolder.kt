/*
 * Shows one booking category with its title and either a downloaded image or a placeholder. The
 * image downloader comes from the menu controller passed in by the adapter, and a download starts
 * only when the category has a non-empty image path.
 */
package com.ralvevex.app13550.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.BookingCategory
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class BookingCategoryViewHolder(root: View,
                                private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.setText(bookingCategory.title)
        // Null and "" both count as missing, so either one shows the placeholder instead of
        // starting a download.
        val isImageExist = !bookingCategory.image.isNullOrEmpty()
        // The placeholder and the image get opposite flags, so only one of the two is meant to be
        // shown.
        placeholderView.visibleIf(!isImageExist)
        imageView.visibleIf(isImageExist)
        if (isImageExist) {
            // Nothing here clears the image view when the image is missing, so old content from a
            // recycled row stays in it.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
