/*
 * Shared binding for a booking service card. bind stores the service, then fills the title, the
 * optional image and the discount labels. Subclasses call getFormattedPrice and
 * getFormattedDuration, which read that stored service, so they work only after bind has run.
 * Prices and the discount percent are resolved for the MenuController's current currency.
 */
package com.ralvevex.app13550.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.util.extension.android.visibleIf

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(
        protected val root: View,
        protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * Whole-number percent, rounded half up: a discount of 12.5 formats as "13" and is shown
         * as "-13%".
         */
        private val PERCENT_FORMAT = DecimalFormat("0")
                .apply { roundingMode = RoundingMode.HALF_UP }
    }

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)
    private val discountPercentTv: TextView = root.findViewById(R.id.discountPercentLabel)
    private val oldPriceTv: TextView = root.findViewById(R.id.oldPriceTextView)

    /**
     * Set in bind; reading it before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingService: BookingService

    init {
        // Set once per holder, so the strike-through stays on the old price view across rebinding.
        oldPriceTv.paintFlags = oldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService

        titleTv.text = bookingService.title
        // The download starts only for a non-null, non-empty image; the same flag is passed to
        // visibleIf.
        val shouldVisibleImage = !bookingService.image.isNullOrEmpty()
        imageIv.visibleIf(shouldVisibleImage)
        if (shouldVisibleImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }
        discountPercentTv.visibleIf(bookingService.isDiscounted)
        oldPriceTv.visibleIf(bookingService.isDiscounted)
        if (bookingService.isDiscounted) {
            // calculateDiscountPercent returns values keyed by currency id, and the entry for the
            // current currency is the one formatted.
            val discountPercent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.text = "-${PERCENT_FORMAT.format(discountPercent)}%"
            // The old price uses the undiscounted prices, while getFormattedPrice uses
            // calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected fun getFormattedPrice(): String {
        return getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())
    }

    protected fun getFormattedDuration(): String {
        return getBookingServiceDuration(root.context, bookingService.duration)
    }
}
