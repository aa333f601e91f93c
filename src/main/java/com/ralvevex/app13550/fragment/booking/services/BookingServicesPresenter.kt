/*
 * Keeps the booking-services screen's state for one category: the chosen service id and a list of
 * picked extra service ids. It also asks the repository for that category's services and hands the
 * outcome straight to the view's success or error callback.
 */
package com.ralvevex.app13550.fragment.booking.services

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.network.repository.BookingRepository
import com.ralvevex.app13550.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View,
                               menuController: MenuController,
                               val categoryId: Int) :
        BookingServicesContract.Presenter() {

    companion object {
        private val TAG = BookingServicesPresenter::class.java.simpleName
        const val NO_SERVICE_ID = -1
    }

    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository
    /**
     * Holds NO_SERVICE_ID (-1) until setServiceId is called, so a caller can tell that no service
     * has been chosen yet.
     */
    private var serviceId: Int = NO_SERVICE_ID
    private var additionalServiceIds: MutableList<Int> = mutableListOf()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        // The repository runs the request in this presenter's coroutineContext and calls one of
        // the two bound view methods with the result.
        bookingRepository.getBookingServices(categoryId, coroutineContext,
                view::onRequestBookingServicesSuccess, view::onRequestBookingServicesError)
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun setServiceId(serviceId: Int) {
        this.serviceId = serviceId
    }

    override fun getServiceId() = serviceId

    /**
     * Returns the field itself, not a copy, so any change the caller makes alters this presenter's
     * selection.
     */
    override fun getAdditionalServiceIds() = additionalServiceIds

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            // Adding does not check for duplicates, and remove drops only the first match. For
            // example, two adds of id 7 followed by one remove leave 7 in the list once.
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }
}
