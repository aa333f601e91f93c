package com.ralvevex.app13550.model.tool

import android.content.Context
import android.text.format.DateFormat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.settings.ShareConfig
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.simpleDescription

/**
 * Builds the texts shared from the app. Each one ends with the app's share link, when the
 * settings give one, on its own line.
 */
object ShareMessageBuilder {

    private val LINE_SEPARATOR = System.getProperty("line.separator") ?: "\n"

    /**
     * "name price", then the description (or the no-description text), then the app link.
     */
    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel,
                                  formattedPrice: String): String {
        val description = product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION)
        return joinLines(listOf("${product.name} $formattedPrice", description, shareConfig.app))
    }

    /**
     * The event's name and description, its start date and time in the device's formats, its
     * address when known, then the app link.
     */
    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String {
        val startDate = event.startDate.toDate()
        val formattedStart = "${DateFormat.getDateFormat(context).format(startDate)} " +
                DateFormat.getTimeFormat(context).format(startDate)
        return joinLines(listOf(event.name, event.description, formattedStart, event.location.address,
                shareConfig.app))
    }

    /**
     * The app name, then the app link.
     */
    fun createShareGalleryMessage(context: Context, appLink: String?): String {
        return joinLines(listOf(context.getString(R.string.app_name), appLink))
    }

    // Null or blank parts are left out, so no empty lines appear.
    private fun joinLines(parts: List<String?>): String {
        return parts.filterNot { it.isNullOrBlank() }.joinToString(LINE_SEPARATOR)
    }
}
