/*
 * A concrete services screen with its own layout and a status bar view. newInstance packs the
 * category id and name into the arguments that the base onViewCreated reads. After the base setup
 * runs, it styles the toolbar and status bar. Its adapter sends service taps to the base handler
 * and option toggles to the presenter, and opens the calendar from the presenter's current
 * selection.
 */
package com.ralvevex.app13550.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    override val layoutRes = R.layout.fragment_booking_service_blueberry

    private val statusBar: View by view(R.id.status_bar)

    companion object {
        fun newInstance(categoryId: Int, categoryName: String) =
                BlueberryBookingServicesFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_CATEGORY_ID, categoryId)
                        putString(EXTRA_CATEGORY_NAME, categoryName)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super so that menuController and the views are already in place.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * The calendar opens with presenter.getServiceId() and the chosen additional ids, so the
     * presenter's stored selection is used, not just the tapped row.
     */
    override fun recyclerAdapter() =
            BlueberryBookingServiceAdapter(menuController, this.onBookingServiceItemClick,
                    presenter::additionalServiceItemClick) { bookingService ->
                        menuController.navigationController.goBookingCalendar(presenter.getServiceId(),
                                bookingService.title, bookingService.description, presenter.getAdditionalServiceIds())
                    }
}
