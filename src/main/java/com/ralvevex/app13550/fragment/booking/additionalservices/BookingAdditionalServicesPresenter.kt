/*
 * Tracks which extra services are picked for one booking service. Item clicks add or drop ids in a
 * private list that is exposed read-only. Price and duration text is formatted with the menu
 * controller's currency and activity.
 */
package com.ralvevex.app13550.fragment.booking.additionalservices

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController,
                                         private val bookingService: BookingService) : BookingAdditionalServicesContract.Presenter() {

    private val additionalIds = mutableListOf<Int>()

    /**
     * Returns the live backing list, so a reference taken earlier still reflects later clicks.
     */
    override val additionalServiceIds: List<Int>
        get() = additionalIds

    override val serviceId: Int = bookingService.id

    override fun getFormattedPrice(prices: List<Price>) = getBookingServiceFormattedPrice(menuController.currency, prices)

    override fun getFormattedDuration(duration: Int) = getBookingServiceDuration(menuController.activity, duration)

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            // There is no duplicate check: adding the same id twice stores it twice, and a single
            // removal then leaves one copy, since remove drops only the first match.
            additionalIds.add(additionalServiceId)
        } else {
            additionalIds.remove(additionalServiceId)
        }
    }
}
