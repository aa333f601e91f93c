/*
 * Abstract base for additional-service rows in a RecyclerView. Subclasses implement bind and use
 * the two protected helpers. Prices are formatted with the menu controller's currency and
 * durations with the root view's context, so every row type formats them the same way.
 */
package com.ralvevex.app13550.recycler.holder.booking.service.additionalservice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * The currency is read from menuController on each call, so the value in effect at bind time
     * is used.
     */
    protected fun getFormattedPrice(prices: List<Price>): String
            = getBookingServiceFormattedPrice(menuController.currency, prices)

    protected fun getFormattedDuration(duration: Int)
            = getBookingServiceDuration(root.context, duration)
}
