package com.ralvevex.app13550.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.services.BookingServicesPresenter.Companion.NO_SERVICE_ID
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

/**
 * Substance services list. A service with additional services is selected and its additional
 * services are picked in a bottom panel, whose next button opens the calendar; any other service
 * opens the calendar directly.
 */
class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    override val layoutRes = R.layout.fragment_booking_service_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private var panelFragment: SubstanceBookingAdditionalServicesPanelFragment? = null

    companion object {
        // The base fragment only creates its presenter when these arguments are present.
        fun newInstance(categoryId: Int, categoryName: String) =
                SubstanceBookingServicesFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_CATEGORY_ID, categoryId)
                        putString(EXTRA_CATEGORY_NAME, categoryName)
                    }
                }
    }

    /**
     * The base handler selects a service with additional services; the panel then shows them.
     */
    override val onBookingServiceItemClick = { bookingService: BookingService, position: Int ->
        super.onBookingServiceItemClick(bookingService, position)
        if (bookingService.additionalServices.isNotEmpty() && panelFragment == null) {
            showAdditionalServicesPanel(bookingService)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun recyclerAdapter() = SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    private fun showAdditionalServicesPanel(bookingService: BookingService) {
        // Each panel starts with no additional service chosen.
        presenter.clearAdditionalServices()
        panelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance().apply {
            setAdditions(ArrayList(bookingService.additionalServices), bookingService.title, bookingService.description)
            setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
            setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
            setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
            show(this@SubstanceBookingServicesFragment.childFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
        }
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        Timber.d("onBookingServiceNextButtonClicked, serviceId = ${presenter.getServiceId()}")
        // The calendar copies the ids before the panel's dismissal clears them.
        menuController.navigationController.goBookingCalendar(presenter.getServiceId(), categoryName, description,
                presenter.getAdditionalServiceIds())
        panelFragment?.dismiss()
    }

    /**
     * Closing the panel drops the selection, so tapping the same service opens the panel again.
     */
    override fun onPanelCollapsed() {
        panelFragment = null
        presenter.setServiceId(NO_SERVICE_ID)
        presenter.clearAdditionalServices()
        recyclerAdapter.unSelectAll()
    }
}
