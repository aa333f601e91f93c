/*
 * Shows an additional service as a row with an image or placeholder, a title, an optional price
 * and a duration. Selection is marked by the row's background colour rather than a separate view.
 * The image, price and duration handling matches the Substance additional-service holder; only the
 * way selection is displayed differs.
 */
package com.ralvevex.app13550.recycler.holder.booking.service.additionalservice

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {
    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val titleView: TextView = root.findViewById(R.id.additional_service_title)
    private val priceView: TextView = root.findViewById(R.id.additional_service_price)
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration)

    @SuppressLint("SetTextI18n")
    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image hides the image view and shows the placeholder. Otherwise the
        // image is downloaded into the visible image view.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.visibleIf(!hasImage)
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        // The price is formatted only when the list is non-empty, because the view's visibility is
        // checked right after it is set.
        priceView.visibleIf(!additionalService.prices.isEmpty())
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)

        // Both states set an explicit colour, so a recycled row never keeps the previous item's
        // selected background.
        val backgroundColor: Int = if (isSelected) {
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        } else {
            Color.WHITE
        }
        root.setBackgroundColor(backgroundColor)
    }
}
