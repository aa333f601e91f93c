/*
 * Shows an additional service as a row with a name text and a combined time-and-price text. The
 * container gets a brand-colour stroke on every bind. Selection decides only the colours: a
 * selected row gets a brand-colour fill with white text, and an unselected one gets a transparent
 * fill with blue-grey text.
 */
package com.ralvevex.app13550.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {
    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // The stroke is reapplied on each bind rather than once at construction.
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name
        val duration: String = getFormattedDuration(additionalService.duration)
        // An empty price list skips formatting and yields an empty string. The text then falls
        // back to the duration alone. When a price does format as X and the duration as Y, the
        // text reads "X, Y".
        val price: String = if (additionalService.prices.isEmpty()) {
            ""
        } else {
            getFormattedPrice(additionalService.prices)
        }
        serviceTimePrice.text = if (price.isNotEmpty()) priceDurationString(price, duration) else duration

        // Both branches recolour the container and both text views, so a recycled row never keeps
        // the previous item's colours.
        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun priceDurationString(price: String, duration: String) = "$price, $duration"

    private fun colorifyViews(@ColorInt backgroundColor: Int, @ColorInt textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
