/*
 * Adds a violet toolbar and status bar to the base booking services list, and changes the
 * row-click behaviour. recyclerAdapter() gives the adapter this class's onBookingServiceItemClick,
 * so every row tap reaches the branch below. A service with no additional services takes the base
 * path. Any other service opens its additional-services screen.
 */
package com.ralvevex.app13550.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar

import timber.log.Timber

/**
 * Violet services list. A service with additional services opens the additional-services screen,
 * which leads to the calendar; any other service opens the calendar directly.
 */
class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    /**
     * The layout named here must contain a status_bar view, because statusBar is looked up by that
     * id.
     */
    override val layoutRes = R.layout.fragment_booking_service_violet

    private val statusBar: View by view(R.id.status_bar)

    companion object {
        // The base fragment only creates its presenter when these arguments are present.
        fun newInstance(categoryId: Int, categoryName: String) =
                VioletBookingServicesFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_CATEGORY_ID, categoryId)
                        putString(EXTRA_CATEGORY_NAME, categoryName)
                    }
                }
    }

    /**
     * Overrides the base click property. The call to super invokes the base class's own lambda, so
     * services with an empty additionalServices list behave as they do in every other services
     * screen.
     */
    override val onBookingServiceItemClick = { bookingService: BookingService, position: Int ->
        if (bookingService.additionalServices.isEmpty()) {
            super.onBookingServiceItemClick(bookingService, position)
        } else {
            Timber.d("onBookingServiceItemClick, additional services of ${bookingService.id}")
            // Hands over the whole BookingService, so the next screen already has its
            // additionalServices list.
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated, once the base fragment has finished setting up its view.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Hands over this class's click lambda rather than the base one, so taps reach the override
     * above.
     */
    override fun recyclerAdapter() = VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)
}
