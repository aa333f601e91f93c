/*
 * Shows an additional service as a card with an image or placeholder, a title, an optional price,
 * a duration and a check mark. The check mark is visible only when the item is selected. Its
 * background is tinted with the brand colour once, when the holder is built. Everything else is
 * reset on each bind.
 */
package com.ralvevex.app13550.recycler.holder.booking.service.additionalservice

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {
    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image means no download. The placeholder shows instead, and exactly one
        // of the two views is visible.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.visibleIf(!hasImage)
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        // Visibility is decided first and then checked. Price formatting therefore runs only for a
        // non-empty list, and a hidden price view keeps whatever text it had.
        priceView.visibleIf(!additionalService.prices.isEmpty())
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)
        // The check mark is toggled on every bind, so recycled cards follow the current selection.
        checkBox.visibleIf(isSelected)
    }
}
